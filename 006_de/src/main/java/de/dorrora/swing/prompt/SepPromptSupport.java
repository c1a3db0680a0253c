package de.dorrora.swing.prompt;

import javax.swing.text.JTextComponent;

import lombok.experimental.UtilityClass;

@UtilityClass
public class SepPromptSupport {

	/**
	 * Attaches a {@link SepPromptLabel} showing the given prompt text to a text component.
	 *
	 * @param prompt the prompt text to display
	 * @param textComponent the text component for which the prompt is to be set; must not be null
	 */
	public static void setPrompt(final String prompt, final JTextComponent textComponent) {
		assert textComponent != null;		
		// The new label is not stored here, so its constructor is the only place it can attach to
		// the text component.
		new SepPromptLabel(prompt, textComponent);
	}
}
