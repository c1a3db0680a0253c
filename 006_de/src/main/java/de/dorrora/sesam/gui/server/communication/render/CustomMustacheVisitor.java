package de.dorrora.sesam.gui.server.communication.render;

import com.github.mustachejava.DefaultMustacheVisitor;

/**
 * The template visitor that CustomMustacheFactory.createMustacheVisitor returns. Written from that
 * factory, its only caller, which shows the constructor alone; how a template names one of the
 * factory's conversions stands in no part, so templates are read as the default visitor reads them.
 */
public class CustomMustacheVisitor extends DefaultMustacheVisitor {

	public CustomMustacheVisitor(final CustomMustacheFactory factory) {
		super(factory);
	}
}
