/*
 * Merges the list results that several servers returned into one JSON array, then sorts and trims
 * it if the filter asks for that. Each server's array elements get a "node" field holding their
 * map key, and the arrays are joined as text. The filter taken from postObject then picks the sort
 * field, direction and size, with the private comparator supplying the order.
 */
package de.dorrora.sesam.cli.server.cluster.combiner;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeType;
import com.fasterxml.jackson.databind.node.ObjectNode;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.rest.json.JsonResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class ListResultCombiner implements MultiRequestResultCombiner {

	@Override
	public JsonResult combineResult(final Map<String, JsonResult> resultMap, Object postObject) throws ServiceException {
		// A lambda cannot reassign a captured local, so this one-slot array carries a parse error
		// out of the stream; when several results fail, the last one stored is thrown.
		ServiceException[] jsonParseEx = new ServiceException[1];
		String combinedArray = resultMap.entrySet().stream().map(entry -> {
			try {
				JsonNode node = JsonUtil.readTree(entry.getValue().result);
				// Each element is cast to ObjectNode, so every server result must be a JSON array
				// of objects.
				for (JsonNode n : node) {
					((ObjectNode)n).put("node", entry.getKey());
				}
				String array = JsonUtil.toString(node);
				// Stripping the outer brackets lets the per-server arrays be joined with commas:
				// key srvA with [{"a":1}] yields {"a":1,"node":"srvA"}, and an empty array yields
				// an empty string that the stream's filter drops.
				return array.substring(1, array.length() - 1);
			} catch (JsonProcessingException e1) {
				jsonParseEx[0] = new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INTERNAL_ERROR, e1.getMessage());
				// The placeholder never reaches the result, because the stored exception is thrown
				// once the stream has finished.
				return "NULL";
			}
		}).filter(s -> !s.isEmpty()).collect(Collectors.joining(","));
		if (jsonParseEx[0] != null) {
			throw jsonParseEx[0];
		}
		combinedArray = "[" + combinedArray + "]";
		AbstractFilter filter = null;
		// postObject is either the raw request body as bytes, parsed here, or already a filter; if
		// parsing fails, filter stays null and the joined array is returned unchanged.
		if (postObject.getClass().isArray()) {
			try {
				filter = JsonUtil.read(new String((byte[])postObject), AbstractFilter.class);
			} catch (IOException e) {
			}
		} else {
			filter = (AbstractFilter)postObject;
		}
		
		
		if (filter != null) {
			try {
				// The array is parsed again only when there is work to do; a blank orderBy with
				// maxResults of zero or less keeps the joined string.
				if (StringUtils.isNotBlank(filter.orderBy) || filter.maxResults > 0) {
					JsonNode node = JsonUtil.readTree(combinedArray);
					Iterator<JsonNode> iterator = node.elements();
					List<JsonNode> elements = new ArrayList<>();
					iterator.forEachRemaining(elements::add);
					if (StringUtils.isNotBlank(filter.orderBy)) {
						elements.sort(getComparator(filter.orderBy, filter.asc));
						if (filter.maxResults > 0) {
							// Trimming follows sorting, so the first maxResults in sorted order
							// stay; with maxResults 5 and 3 elements, all 3 remain.
							elements = elements.subList(0, Math.min(filter.maxResults, elements.size()));
						}
						combinedArray = JsonUtil.toString(JsonUtil.createNodeFromList(elements));
					} else {
						// Reached only with maxResults above zero, so this keeps the leading
						// elements in the map's iteration order.
						combinedArray = JsonUtil.toString(JsonUtil.createNodeFromList(elements.subList(0, Math.min(filter.maxResults, elements.size()))));
					}
				}
				
			} catch (JsonProcessingException e) {
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INTERNAL_ERROR, e.getMessage());
			}
			
			JsonResult jRes = new JsonResult();
			jRes.result = combinedArray;
			return jRes;
		}
		
		JsonResult jRes = new JsonResult();
		jRes.result = combinedArray;
		return jRes;
	}
	
	/**
	 * Two numbers compare by their exact value. Otherwise the type of node1's value decides how both
	 * values are compared, and node2's value is coerced to that type. In ascending order a missing
	 * field sorts first. Values of other types compare as equal.
	 */
	private Comparator<JsonNode> getComparator(String orderBy, boolean asc) {
		Comparator<JsonNode> comp = (node1, node2) -> {
			if (node1 == node2) return 0;
			JsonNode nodeValue1 = node1.get(orderBy);
			JsonNode nodeValue2 = node2.get(orderBy);
			if (nodeValue1 == null & nodeValue2 == null) return 0;
			if (nodeValue1 != null & nodeValue2 == null) return 1;
			if (nodeValue1 == null & nodeValue2 != null) return -1;
			
			if (nodeValue1.getNodeType().equals(JsonNodeType.BOOLEAN)) {
				return Boolean.compare(nodeValue1.asBoolean(), nodeValue2.asBoolean());
			} else if (nodeValue1.getNodeType().equals(JsonNodeType.NUMBER)) {
				// If node1 holds a number that is none of int, float, long or double and node2 is
				// not a number, no branch matches and the result falls through to 0.
				if (nodeValue2.isNumber()) {
					return nodeValue1.decimalValue().compareTo(nodeValue2.decimalValue());
				} else if (nodeValue1.isInt()) {
					return Integer.compare(nodeValue1.asInt(), nodeValue2.asInt());
				} else if (nodeValue1.isFloat()) {
					return Float.compare(nodeValue1.floatValue(), nodeValue2.floatValue());
				} else if (nodeValue1.isLong()) {
					return Long.compare(nodeValue1.asLong(), nodeValue2.asLong());
				} else if (nodeValue1.isDouble()) {
					return Double.compare(nodeValue1.asDouble(), nodeValue2.asDouble());
				}
			} else if (nodeValue1.getNodeType().equals(JsonNodeType.STRING)) {
				return nodeValue1.asText().compareTo(nodeValue2.asText());
			}
			return 0;
		};
		// Reversing the whole comparator also flips the missing-field rule, so in descending order
		// nodes without the field come last.
		if (!asc) return comp.reversed(); 
		return comp;
		
	}

}
