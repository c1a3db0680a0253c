/*
 * Builds a font picker panel with side-by-side lists for family, face and size, a checkbox that
 * limits families to those with a Unicode-capable font, and a read-only preview area. At
 * construction the installed fonts are grouped by family into a sorted cache. That cache feeds the
 * family list, and the face list is refilled from it for whichever family is current. One shared
 * selection listener turns a pick in any list into a new Font, stores it through setSelectedFont
 * and applies it to the preview. setSelectedFont detaches that listener from all three lists,
 * reselects rows for the new font through customInit and reattaches it, so programmatic
 * reselection does not loop back into the listener.
 */
package de.dorrora.sesam.gui.client.defaults.fonts;

import com.jidesoft.swing.ListSearchable;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.common.FontUtils;
import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Position;

import org.apache.commons.lang3.StringUtils;

/**
 * Font Chooser UI component that lets the user select font family, style and
 * size and shows a preview of the selected font.
 */

public final class FontChooserPanel extends JPanel {

	/**
	 * SerialVersionUID for this panel
	 */
	private static final long serialVersionUID = -4643680910584720786L;

	/**
	 * The font the panel currently represents, set by the constructor and setSelectedFont; the
	 * listener uses it as the base for style and as the fallback size.
	 */
	private Font selectedFont;
	/**
	 * Shared by the three lists and created in initListener, so customInit must not attach it
	 * before then; transient so serializing the panel skips the lambda.
	 */
	private transient ListSelectionListener selectionListener;
	private JCheckBox cbUnicodeCharacterSupport;
	private JTextArea taPreview;
	private JScrollPane familySelector;
	private JList<String> familiesList;
	private DefaultListModel<String> familySelectorModel;
	private JScrollPane styleSelector;
	private JList<String> styleList;
	private DefaultListModel<String> styleSelectorModel;
	private JScrollPane sizeSelector;
	private JList<Integer> sizeList;
	private DefaultListModel<Integer> sizeSelectorModel;
	/**
	 * Point sizes offered in the size list: 6 to 14 in steps of 1, then 16 to 28 in steps of 2, 16
	 * entries in all.
	 */
	private static final Integer[] SIZES = new Integer[] { Integer.valueOf(6), Integer.valueOf(7), Integer.valueOf(8),
			Integer.valueOf(9), Integer.valueOf(10), Integer.valueOf(11), Integer.valueOf(12), Integer.valueOf(13),
			Integer.valueOf(14), Integer.valueOf(16), Integer.valueOf(18), Integer.valueOf(20), Integer.valueOf(22),
			Integer.valueOf(24), Integer.valueOf(26), Integer.valueOf(28) };

	/**
	 * JList used for the family and face lists, with its own prefix lookup switched off.
	 */
	private static final class SearchableList<T> extends JList<T> {
		/**
		 * SerialVersionUID for this JList
		 */
		private static final long serialVersionUID = -637996813438802257L;

		@Override
		public int getNextMatch(final String prefix, final int startIndex, final Position.Bias bias) {
			// Returning -1 reports no match for any typed prefix, so keystrokes never move the
			// selection through the list's built-in navigation; typed search is left to the
			// ListSearchable attached in getFamilySelector and getStyleSelector.
			return -1;
		}
	}

	private static final class SelectorListCellRenderer extends DefaultListCellRenderer {
		/**
		 * SerialVersionUID for this cell renderer
		 */
		private static final long serialVersionUID = 4148808054696995539L;

		@Override
		public Component getListCellRendererComponent(final JList<?> list, final Object value, final int index,
				final boolean isSelected, final boolean cellHasFocus) {
			JComponent c = (JComponent) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			assert c != null;
			// The tooltip repeats the cell text so a name cut off by the column width can be read
			// in full; a blank text sets no tooltip.
			if (StringUtils.isNotBlank(String.valueOf(value))) {
				c.setToolTipText(value.toString());
			}
			return c;
		}
	}

	/**
	 * Groups the fonts that share one family name; buildFontCache creates one Family per distinct
	 * Font.getFamily() value.
	 */
	private static final class Family extends AbstractSerializableObject {

		/**
		 * SerialVersionUID for this family
		 */
		private static final long serialVersionUID = -6708638084233429619L;

		private final String family;
		/**
		 * Orders faces by Font.getName(). The same instance, or two unnamed fonts, compare equal;
		 * a named font sorts after an unnamed or null one; two named fonts compare by name. A
		 * TreeSet treats a 0 result as a duplicate, so a second font with the same name is not
		 * added, and with case-insensitive sorting names differing only in case also collapse into
		 * one entry.
		 */
		private final Set<Font> fonts = new TreeSet<Font>((o1, o2) -> {
			if (o1 == o2) {
				return 0;
			}
			if (o1 != null && o1.getName() == null && o2 != null && o2.getName() == null) {
				return 0;
			}
			if (o1 != null && o1.getName() != null) {
				if (o2 != null && o2.getName() != null) {
					// Boolean.getBoolean is true only when the system property of that name is set
					// to "true", ignoring case; it is read again on every comparison.
					boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
					return sortCaseInsensitive ? o1.getName().compareToIgnoreCase(o2.getName())
							: o1.getName().compareTo(o2.getName());
				} else {
					return 1;
				}
			} else {
				return -1;
			}
		});

		public Family(final String family) {
			assert family != null;
			this.family = family;
		}

		public String getFamily() {
			return family;
		}

		public void addFont(final Font f) {
			assert f != null;
			fonts.add(f);
		}

		public Set<Font> getFonts() {
			return fonts;
		}
	}

	/**
	 * Maps a family name to its Family and is filled once by buildFontCache; the TreeMap keeps
	 * names in natural, case-sensitive String order, which is the order fillFamilyList shows.
	 */
	private Map<String, Family> cache = new TreeMap<String, Family>();

	/**
	 * Constructor for this Panel with default font data set
	 */
	public FontChooserPanel() {
		this(FontUtils.getDefaultApplicationFont());
	}

	/**
	 * Constructor for this Panel with the given font
	 *
	 * @param font
	 *            the current font
	 */
	public FontChooserPanel(final Font font) {
		assert font != null;
		selectedFont = font;

		// Order matters: initialize creates the checkbox and fills the family list used by the
		// next two calls, and initListener creates selectionListener before customInit attaches
		// it.
		initialize();
		initListener();
		customInit();
	}

	/**
	 * Initialization of the components of this panel
	 */
	protected void initialize() {
		setLayout(new BorderLayout(0, 0));
		setPreferredSize(new Dimension(500, 350));
		// Compared by language code only, so any German locale, e.g. de_AT, switches the size and
		// preview mnemonics below.
		boolean isGerman = Locale.getDefault().getLanguage().equals(new Locale("de").getLanguage());

		JPanel fontPanel = UIFactory.createJPanel();
		GridBagLayout gbl_fontPanel = new GridBagLayout();
		// Columns 0 and 4 and rows 0 and 6 are fixed 10-pixel margins; columns 1 and 2 (family and
		// face) share extra width, and row 2 (the lists) takes extra height.
		gbl_fontPanel.columnWidths = new int[] { 10, 0, 0, 0, 10, 0 };
		gbl_fontPanel.rowHeights = new int[] { 10, 0, 0, 0, 0, 0, 10, 0 };
		gbl_fontPanel.columnWeights = new double[] { 0.0, 1.0, 1.0, 0.0, 0.0, Double.MIN_VALUE };
		gbl_fontPanel.rowWeights = new double[] { 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		fontPanel.setLayout(gbl_fontPanel);
		add(fontPanel);
		{
			JLabel lblFamily = UIFactory.createJLabel(I18n.get("FontChooserPanel.Label.Family"));
			// getFamilySelector lazily creates the list and its scroll pane here, so the add in
			// the next block places the same instance.
			lblFamily.setLabelFor(getFamilySelector());
			lblFamily.setDisplayedMnemonic('F');
			GridBagConstraints gbc_lblFamily = new GridBagConstraints();
			gbc_lblFamily.fill = GridBagConstraints.HORIZONTAL;
			gbc_lblFamily.gridx = 1;
			gbc_lblFamily.gridy = 1;
			gbc_lblFamily.insets = new Insets(0, 0, 5, 11);
			fontPanel.add(lblFamily, gbc_lblFamily);
		}
		{
			GridBagConstraints gbc_familySelector = new GridBagConstraints();
			gbc_familySelector.gridx = 1;
			gbc_familySelector.gridy = 2;
			gbc_familySelector.fill = GridBagConstraints.BOTH;
			gbc_familySelector.weightx = 1.0;
			gbc_familySelector.weighty = 1.0;
			gbc_familySelector.insets = new Insets(0, 0, 11, 11);
			fontPanel.add(getFamilySelector(), gbc_familySelector);
		}
		{
			JLabel lblStyle = UIFactory.createJLabel(I18n.get("FontChooserPanel.Label.Style"));
			lblStyle.setLabelFor(getStyleSelector());
			lblStyle.setDisplayedMnemonic('S');
			GridBagConstraints gbc_lblStyle = new GridBagConstraints();
			gbc_lblStyle.fill = GridBagConstraints.HORIZONTAL;
			gbc_lblStyle.gridx = 2;
			gbc_lblStyle.gridy = 1;
			gbc_lblStyle.insets = new Insets(0, 0, 5, 11);
			fontPanel.add(lblStyle, gbc_lblStyle);
		}
		{
			GridBagConstraints gbc_styleSelector = new GridBagConstraints();
			gbc_styleSelector.gridx = 2;
			gbc_styleSelector.gridy = 2;
			gbc_styleSelector.fill = GridBagConstraints.BOTH;
			gbc_styleSelector.weighty = 1.0;
			gbc_styleSelector.insets = new Insets(0, 0, 11, 11);
			fontPanel.add(getStyleSelector(), gbc_styleSelector);
		}
		{
			JLabel lblSize = UIFactory.createJLabel(I18n.get("FontChooserPanel.Label.Size"));
			lblSize.setLabelFor(getSizeSelector());
			lblSize.setDisplayedMnemonic(isGerman ? 'G' : 'Z');
			GridBagConstraints gbc_lblSize = new GridBagConstraints();
			gbc_lblSize.fill = GridBagConstraints.HORIZONTAL;
			gbc_lblSize.gridx = 3;
			gbc_lblSize.gridy = 1;
			gbc_lblSize.insets = new Insets(0, 0, 5, 5);
			fontPanel.add(lblSize, gbc_lblSize);
		}
		{
			GridBagConstraints gbc_sizePane = new GridBagConstraints();
			gbc_sizePane.gridx = 3;
			gbc_sizePane.gridy = 2;
			gbc_sizePane.fill = GridBagConstraints.BOTH;
			gbc_sizePane.weighty = 1.0;
			gbc_sizePane.insets = new Insets(0, 0, 11, 5);
			fontPanel.add(getSizeSelector(), gbc_sizePane);
		}
		{
			// Ticking or clearing this box refills the family list through the item listener in
			// initListener.
			cbUnicodeCharacterSupport = UIFactory
					.createJCheckBox(I18n.get("FontChooserPanel.Label.UnicodeCharacters"));
			cbUnicodeCharacterSupport.setMnemonic('C');
			GridBagConstraints gbc_cbUnicodeCharacterSupport = new GridBagConstraints();
			gbc_cbUnicodeCharacterSupport.insets = new Insets(0, 0, 5, 5);
			gbc_cbUnicodeCharacterSupport.gridwidth = 3;
			gbc_cbUnicodeCharacterSupport.fill = GridBagConstraints.BOTH;
			gbc_cbUnicodeCharacterSupport.gridx = 1;
			gbc_cbUnicodeCharacterSupport.gridy = 3;
			fontPanel.add(cbUnicodeCharacterSupport, gbc_cbUnicodeCharacterSupport);
		}
		{
			JLabel lblPreview = UIFactory.createJLabel(I18n.get("Label.Preview"));
			lblPreview.setDisplayedMnemonic(isGerman ? 'V' : 'P');
			GridBagConstraints gbc_lblPreview = new GridBagConstraints();
			gbc_lblPreview.gridwidth = 3;
			gbc_lblPreview.fill = GridBagConstraints.HORIZONTAL;
			gbc_lblPreview.gridx = 1;
			gbc_lblPreview.gridy = 4;
			gbc_lblPreview.insets = new Insets(0, 0, 5, 5);
			fontPanel.add(lblPreview, gbc_lblPreview);
		}
		{
			final JScrollPane scrollPane = UIFactory.createJScrollPane();
			scrollPane.setMinimumSize(new Dimension(400, 80));
			{
				taPreview = UIFactory.createJTextArea();
				taPreview.setEditable(false);
				taPreview.setText(I18n.get("FontChooserPanel.Text.Preview"));
				taPreview.setLineWrap(true);
				taPreview.setWrapStyleWord(true);
				scrollPane.setViewportView(taPreview);
			}
			GridBagConstraints gbc_taPreview = new GridBagConstraints();
			gbc_taPreview.fill = GridBagConstraints.BOTH;
			gbc_taPreview.gridwidth = 3;
			gbc_taPreview.insets = new Insets(0, 0, 5, 5);
			gbc_taPreview.gridx = 1;
			gbc_taPreview.gridy = 5;
			gbc_taPreview.weighty = 0.8;
			fontPanel.add(scrollPane, gbc_taPreview);
		}
		// The cache must be built before fillFamilyList, which reads only the cache and the
		// checkbox created above.
		buildFontCache();
		fillFamilyList();
	}

	protected void customInit() {
		if (selectedFont == null) {
			return;
		}
		assert familiesList != null;
		// The family row is selected while selectionListener is detached, so this programmatic
		// selection builds no new font; the same holds for the face and size rows below.
		familiesList.setSelectedValue(selectedFont.getFamily(), true);
		familiesList.addListSelectionListener(selectionListener);
		assert styleList != null;
		// Refills the faces for the font's family, then selects the row whose face name equals
		// Font.getName(); a family missing from the cache leaves the face list empty.
		fillStyleList(selectedFont.getFamily());
		styleList.setSelectedValue(selectedFont.getName(), true);
		styleList.addListSelectionListener(selectionListener);
		assert sizeList != null;
		// A size not in SIZES, such as 15, matches no row; the listener then falls back to the
		// current font's size.
		sizeList.setSelectedValue(Integer.valueOf((int) selectedFont.getSize()), true);
		sizeList.addListSelectionListener(selectionListener);
		assert taPreview != null;
		taPreview.setFont(selectedFont);
	}

	protected void initListener() {
		// Both a check and an uncheck rebuild the family list under the new filter.
		cbUnicodeCharacterSupport.addItemListener(e -> {
			if (e.getStateChange() == ItemEvent.SELECTED || e.getStateChange() == ItemEvent.DESELECTED) {
				fillFamilyList();
			}
		});

		selectionListener = e -> {
			// Skips intermediate events while a drag is still changing the selection; only the
			// final event builds a font.
			if (e.getValueIsAdjusting()) {
				return;
			}
			Font of = getSelectedFont();
			Font nf = null;
			assert sizeList != null;
			// Example: with row 14 selected the size is 14; with no row selected and a 15-point
			// current font it stays 15.
			float selectedSize = sizeList.getSelectedValue() != null ? sizeList.getSelectedValue().intValue()
					: of.getSize();
			Object source = e.getSource();
			// Refilling the family list clears its selection; that event keeps the font.
			if (familiesList.equals(source) && familiesList.getSelectedValue() != null) {
				// A family pick builds a font from the family name, keeping the current style and
				// size.
				nf = new Font(familiesList.getSelectedValue(), of.getStyle(),
						Float.valueOf(selectedSize).intValue());
			} else if (styleList.equals(source)) {
				// A face pick builds a font from the face name shown in the list, keeping style
				// and size.
				nf = new Font(styleList.getSelectedValue(), of.getStyle(),
						Float.valueOf(selectedSize).intValue());
			} else if (sizeList.equals(source)) {
				// A size pick keeps name and style and changes only the size, e.g. 12.0f to 16.0f.
				nf = getSelectedFont().deriveFont(selectedSize);
			}
			// Events from any other source, or a cleared family selection, leave nf null and
			// change nothing.
			if (nf != null) {
				// setSelectedFont resyncs all three lists for the new font with the listener
				// detached, and then the preview shows it.
				setSelectedFont(nf);
				taPreview.setFont(nf);
			}
		};
	}

	/**
	 * Lazily builds the family list on the first call and returns the same scroll pane afterwards;
	 * initialize relies on this because it calls the getter twice.
	 */
	protected JScrollPane getFamilySelector() {
		if (familySelector == null) {
			familiesList = new SearchableList<String>();
			// Constructing ListSearchable installs type-to-search on the list, so the instance
			// need not be kept.
			new ListSearchable(familiesList);
			familySelectorModel = new DefaultListModel<>();
			familiesList.setModel(familySelectorModel);
			familiesList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			familiesList.setCellRenderer(new SelectorListCellRenderer());
			familySelector = UIFactory.createJScrollPane(familiesList);
			familySelector.setMinimumSize(new Dimension(120, 50));
			familySelector.setPreferredSize(new Dimension(240, 100));
		}
		return familySelector;
	}

	/**
	 * Rebuilds the family names from the cache in key order. With the checkbox ticked, a family is
	 * kept only if at least one of its fonts passes FontUtils.supportsUnicodeCharacters; the inner
	 * loop stops at the first such font.
	 */
	protected void fillFamilyList() {
		assert familySelectorModel != null;
		familySelectorModel.clear();
		for (Family family : cache.values()) {
			if (cbUnicodeCharacterSupport.isSelected()) {
				boolean unicodeSupported = false;
				for (Font font : family.getFonts()) {
					unicodeSupported |= FontUtils.supportsUnicodeCharacters(font);
					if (unicodeSupported) {
						break;
					}
				}
				if (!unicodeSupported) {
					continue;
				}
			}
			familySelectorModel.addElement(family.getFamily());
		}
	}

	protected JScrollPane getStyleSelector() {
		if (styleSelector == null) {
			styleList = new SearchableList<String>();
			new ListSearchable(styleList);
			styleSelectorModel = new DefaultListModel<>();
			styleList.setModel(styleSelectorModel);
			styleList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			styleList.setCellRenderer(new SelectorListCellRenderer());
			styleSelector = UIFactory.createJScrollPane(styleList);
			styleSelector.setMinimumSize(new Dimension(75, 50));
			styleSelector.setPreferredSize(new Dimension(150, 100));
		}
		return styleSelector;
	}

	/**
	 * Lists the face names of the given family in the Family's name order. All selection listeners
	 * are detached while the model is cleared and refilled, then reattached in their original
	 * order, so clearing a selected row does not reach them as a pick.
	 */
	protected void fillStyleList(final String family) {
		assert family != null;
		ListSelectionListener[] selectionListeners = styleList.getListSelectionListeners();
		for (ListSelectionListener listener : selectionListeners) {
			styleList.removeListSelectionListener(listener);
		}
		styleSelectorModel.clear();
		Family fa = cache.get(family);
		if (fa != null) {
			for (Font font : fa.getFonts()) {
				styleSelectorModel.addElement(font.getName());
			}
		}
		for (ListSelectionListener listener : selectionListeners) {
			styleList.addListSelectionListener(listener);
		}
	}

	/**
	 * Lazily built like the other selectors; the model is filled from SIZES only once.
	 */
	protected JScrollPane getSizeSelector() {
		if (sizeSelector == null) {
			sizeList = UIFactory.createJList();
			sizeSelectorModel = new DefaultListModel<>();
			for (Integer i : SIZES) {
				sizeSelectorModel.addElement(i);
			}
			sizeList.setModel(sizeSelectorModel);
			sizeList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			((DefaultListCellRenderer) sizeList.getCellRenderer()).setHorizontalAlignment(SwingConstants.RIGHT);
			sizeSelector = UIFactory.createJScrollPane(sizeList);
			sizeSelector.setMinimumSize(new Dimension(40, 50));
			sizeSelector.setPreferredSize(new Dimension(80, 100));
		}
		return sizeSelector;
	}

	/**
	 * Groups every font from the local graphics environment by Font.getFamily(), creating a Family
	 * the first time a family name is seen; called once from initialize.
	 */
	private void buildFontCache() {
		Font[] allFonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
		for (Font f : allFonts) {
			String family = f.getFamily();
			Family fa = cache.get(family);
			if (fa == null) {
				fa = new Family(family);
				cache.put(family, fa);
			}
			assert fa != null;
			fa.addFont(f);
		}
	}

	public Font getSelectedFont() {
		return selectedFont;
	}

	/**
	 * Detaches selectionListener from all three lists before customInit reselects rows, so the
	 * reselection does not call back into the listener; customInit reattaches it. The listener
	 * itself also calls this after each pick.
	 */
	public void setSelectedFont(final Font font) {
		assert font != null;
		familiesList.removeListSelectionListener(selectionListener);
		styleList.removeListSelectionListener(selectionListener);
		sizeList.removeListSelectionListener(selectionListener);
		selectedFont = font;
		customInit();
	}
}
