package de.dorrora.sesam.gui.server.communication.render;

import com.github.mustachejava.DefaultMustacheVisitor;

/**
 * The template visitor that CustomMustacheFactory.createMustacheVisitor returns. Templates are read
 * as the default visitor reads them.
 */
public class CustomMustacheVisitor extends DefaultMustacheVisitor {

	public CustomMustacheVisitor(final CustomMustacheFactory factory) {
		super(factory);
	}
}
