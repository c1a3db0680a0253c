/*
 * Provides a Spring service that calls a remote HTTP API with Basic authentication and an XML
 * content type, and returns JSON or health counts. `call` sends one request described by the
 * caller and re-encodes the XML reply as JSON. `getHealth` runs a fixed chain: it loads the "CAPS"
 * credentials into fields, fetches the user id, lists that user's device guids, queries every
 * device's health in parallel and counts the results. The fields `baseUrl`, `username`, `password`
 * and `userId` are written by earlier steps and read by later ones, so that order must be kept.
 */
package de.dorrora.sesam.restapi.v2.keepit.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;

import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.rest.exceptions.ConnectionException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.CredentialsFilter;
import de.dorrora.sesam.restapi.v2.base.AbstractRestServiceImpl;
import de.dorrora.sesam.restapi.v2.credentials.CredentialsService;
import de.dorrora.sesam.restapi.v2.keepit.KeepItServiceServer;
import de.dorrora.sesam.restapi.v2.keepit.dto.KeepItDto;
import de.dorrora.sesam.restapi.v2.keepit.dto.KeepItHealthDto;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

@Service
@Slf4j
public class KeepItServiceImpl extends AbstractRestServiceImpl implements KeepItServiceServer {

	private static final String URL_USER = "/users";
	private static final String URL_DEVICES = "/devices";
	private static final String URL_HEALTH = "/health";
	private static final String AUTH_TYPE = "Authorization";
	private static final String AUTH_BASIC = "Basic ";
	private static final String CONTENT_TYPE = "Content-Type";
	private static final String CONTENT_XML = "application/xml";
	/**
	 * `baseUrl`, `username` and `password` stay empty strings until `getCredentialsFromDB` runs;
	 * it overwrites them on each `getHealth` call.
	 */
	private String baseUrl = "";
	private String username = "";
	private String password = "";
	/**
	 * One client is shared by every request. The 10 second limit applies to opening the connection
	 * only, not to waiting for the response.
	 */
	private final HttpClient httpClient = HttpClient
			.newBuilder()
			.connectTimeout(Duration.ofSeconds(10))
			.build();
	/**
	 * Set by `getUserId` and read by `doGetHealthByDevice` to build each per-device URL.
	 */
	private String userId;

	/**
	 * Builds the Basic header from the DTO's own `name:password` rather than the stored
	 * credentials, Base64-encoded from the platform default charset bytes; for example, "a:b"
	 * becomes "YTpi".
	 */
	@Override
	public String call(KeepItDto dto) throws ServiceException {
		assert dto != null;
		var auth = dto.getUserName() + ":" + dto.getPassword();
		var encodedAuth = Base64.getEncoder().encodeToString(auth.getBytes());
		assert dto.getMethod() != null;
		assert StringUtils.isNotBlank(dto.getUrl());

		HttpRequest request;
		// Only GET, PUT and POST build a request; any other method throws before anything is sent.
		switch (dto.getMethod()) {
			case GET -> request = HttpRequest
					.newBuilder()
					.uri(URI.create(dto.getUrl()))
					.header(AUTH_TYPE, AUTH_BASIC + encodedAuth)
					.header(CONTENT_TYPE, CONTENT_XML)
					.GET()
					.build();
			case PUT -> request = HttpRequest
					.newBuilder()
					.uri(URI.create(dto.getUrl()))
					.header(AUTH_TYPE, AUTH_BASIC + encodedAuth)
					.header(CONTENT_TYPE, CONTENT_XML)
					.PUT(HttpRequest.BodyPublishers.ofString(dto.getBody()))
					.build();
			case POST -> request = HttpRequest
					.newBuilder()
					.uri(URI.create(dto.getUrl()))
					.header(AUTH_TYPE, AUTH_BASIC + encodedAuth)
					.header(CONTENT_TYPE, CONTENT_XML)
					.POST(HttpRequest.BodyPublishers.ofString(dto.getBody()))
					.build();
			default ->
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION, "HTTP Method", dto.getMethod());
		}
		HttpResponse<String> response;
		try {
			// The status code is not checked, so an error page body also goes on to XML
			// conversion; I/O failures and interrupts become a `ConnectionException` naming the
			// URL.
			response = httpClient.send(request, HttpResponse.BodyHandlers.ofString());
		} catch (IOException | InterruptedException e) {
			throw new ConnectionException(ConnectionException.ConnectionMessage.DATA_EXCEPTION, "Request", dto.getUrl(), e.getMessage());
		}
		// `XmlMapper` drops the root element name and reads leaf text as strings, so
		// `<user><id>7</id></user>` comes out as `{"id":"7"}`.
		try {
			var xmlMapper = new XmlMapper();
			var jsonNode = xmlMapper.readTree(response.body());
			var jsonMapper = new ObjectMapper();
			return jsonMapper.writeValueAsString(jsonNode);
		} catch (Exception e) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXCEPTION, "Failed to convert XML to JSON: " + e.getMessage());
		}
	}

	@Override
	public KeepItHealthDto getHealth() throws ServiceException {
		getCredentialsFromDB();
		userId = getUserId();
		// `getUserId` yields "" when the reply has no id element, which lands here as
		// `ObjectNotFoundException`.
		if(StringUtils.isNotBlank(userId)){
			try{
				var devices = retrieveDevices(userId);
			return getHealthByDevice(devices);
			} catch (IOException | InterruptedException e) {
				throw new ConnectionException(ConnectionException.ConnectionMessage.DATA_EXCEPTION, "Health retrieval", userId, e.getMessage());
			}
		}
		throw new ObjectNotFoundException("userId", userId);
	}

	/**
	 * GETs `baseUrl/users/{userId}/devices` and collects the `guid` text of each child under the
	 * "cloud" element. A missing "cloud" node iterates nothing and gives an empty list; a child
	 * without `guid` adds "".
	 */
	private List<String> retrieveDevices(final String userId) throws IOException, InterruptedException {
		var devicesUrl = baseUrl + URL_USER + "/" + userId + URL_DEVICES;
		var auth = username + ":" + password;
		var encodedAuth = Base64.getEncoder().encodeToString(auth.getBytes());

		HttpRequest request = HttpRequest
				.newBuilder()
				.uri(URI.create(devicesUrl))
				.header(AUTH_TYPE, AUTH_BASIC + encodedAuth)
				.header(CONTENT_TYPE, CONTENT_XML)
				.GET()
				.build();

		HttpResponse<String> response;
		// Send failures propagate as checked exceptions, and `getHealth` wraps them in a
		// `ConnectionException`.
		response = httpClient.send(request, HttpResponse.BodyHandlers.ofString());

		List<String> deviceList = new ArrayList<>();


		try {
			var xmlMapper = new XmlMapper();
			var rootNode = xmlMapper.readTree(response.body());
			var cloudNode = rootNode.path("cloud");
			for (var device : cloudNode) {
				deviceList.add(device.path("guid").asText());
			}
			return deviceList;
		} catch (Exception e) {
			// Parse errors surface as unchecked `RuntimeException`, not as `ServiceException`.
			throw new RuntimeException("Failed to parse devices XML.", e);
		}
	}

	/**
	 * GETs `baseUrl/users` with the stored credentials and takes the top-level `id` of the XML
	 * reply, storing it in the field as well as returning it.
	 */
	private String getUserId() throws ServiceException {
		var auth = username + ":" + password;
		var encodedAuth = Base64.getEncoder().encodeToString(auth.getBytes());

		HttpRequest request = HttpRequest
				.newBuilder()
				.uri(URI.create(baseUrl + URL_USER))
				.header(AUTH_TYPE, AUTH_BASIC + encodedAuth)
				.header(CONTENT_TYPE, CONTENT_XML)
				.GET()
				.build();
		HttpResponse<String> response;
		try {
			response = httpClient.send(request, HttpResponse.BodyHandlers.ofString());
		} catch (IOException | InterruptedException e) {
			throw new RuntimeException(e);
		}

		// The login failure is detected by a case-insensitive text match on the body before
		// parsing, so a rejected login gives `INVALID_LOGIN` instead of a blank id.
		if (Strings.CI.contains(response.body(), "username or password is incorrect")) {
			throw new ConnectionException(ConnectionException.ConnectionMessage.INVALID_LOGIN, "CAPS");
		}

		try {
			var xmlMapper = new XmlMapper();
			var jsonNode = xmlMapper.readTree(response.body());
			userId = jsonNode.path("id").asText();
			return userId;
		} catch (Exception e) {
			throw new RuntimeException("Failed to get userID.", e);
		}
	}

	/**
	 * Starts one `supplyAsync` task per device on the common fork-join pool, waits for all of
	 * them, then joins them in list order. A failure in any device task is rethrown from `join` as
	 * a `CompletionException`.
	 */
	private KeepItHealthDto getHealthByDevice(List<String> devices) {
		List<CompletableFuture<String>> healthFutures = devices.stream()
				.map((device) -> CompletableFuture.supplyAsync(() -> doGetHealthByDevice(device)))
				.toList();

		List<String> healthStatuses = CompletableFuture
				.allOf(healthFutures.toArray(new CompletableFuture[0]))
				.thenApply(v -> healthFutures.stream().map(CompletableFuture::join).toList())
				.join();

		// Matching is exact and case-sensitive, and any other value is ignored. For example,
		// `["healthy","critical","Healthy"]` gives healthy 1, unhealthy 0, critical 1, and an
		// empty device list gives all zeros.
		int healthy = 0, unhealthy = 0, critical = 0;
		for (var health : healthStatuses) {
			if (Strings.CS.equals(health, "healthy")) {
				healthy++;
			} else if (Strings.CS.equals(health, "unhealthy")) {
				unhealthy++;
			} else if (Strings.CS.equals(health, "critical")) {
				critical++;
			}
		}
		return KeepItHealthDto
				.builder()
				.withHealthy(healthy)
				.withUnhealthy(unhealthy)
				.withCritical(critical)
				.build();
	}

	/**
	 * Requests `baseUrl/users/{userId}/devices/{device}/health` and returns the `health` element's
	 * text, or "" when it is absent.
	 */
	private String doGetHealthByDevice(String device){
		var auth = username + ":" + password;
		var encodedAuth = Base64.getEncoder().encodeToString(auth.getBytes());

		HttpRequest request = HttpRequest
				.newBuilder()
				.uri(URI.create(baseUrl + URL_USER + "/" + userId + URL_DEVICES + "/" + device + URL_HEALTH))
				.header(AUTH_TYPE, AUTH_BASIC + encodedAuth)
				.header(CONTENT_TYPE, CONTENT_XML)
				.GET()
				.build();
		HttpResponse<String> response;
		try {
			response = httpClient.send(request, HttpResponse.BodyHandlers.ofString());
		} catch (IOException | InterruptedException e) {
			throw new RuntimeException(e);
		}

		try {
			var xmlMapper = new XmlMapper();
			var jsonNode = xmlMapper.readTree(response.body());
			return jsonNode.path("health").asText();
		} catch (Exception e) {
			throw new RuntimeException("Failed to get health for device: " + device, e);
		}
	}

	/**
	 * Takes the first stored credentials entry named "CAPS", or throws `ObjectNotFoundException`
	 * if there is none. It uses the hostname as the base URL and decrypts the access name and
	 * secret into the username and password.
	 */
	private void getCredentialsFromDB() throws ServiceException {
		List<Credentials> credentials = this
				.getDaos()
				.getService(CredentialsService.class)
				.find(CredentialsFilter
						.builder()
						.withName("CAPS")
						.build());

		var credential = credentials.stream().findFirst().orElseThrow(() -> new ObjectNotFoundException("Credentials", "CAPS"));
		baseUrl = credential.getHostname();
		username = EncryptUtils.getInstance().decrypt(credential.getAccessName());
		password = EncryptUtils.getInstance().decrypt(credential.getSecret());
	}
}
