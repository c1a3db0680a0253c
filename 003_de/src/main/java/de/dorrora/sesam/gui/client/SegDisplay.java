/*
 * Draws a ten-digit display with seven segments per digit: ten Segment8 components in a row on a
 * black panel with a rounded, titled white border. setValue walks the given string, writes each
 * digit into the next segment, turns a '.' into the decimal point of the previous segment, sets
 * all unused segments to 0 and then repaints. Segments are reached by their index in segPanel, so
 * the order of the add calls in the constructor is the order of the digits.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.borders.LineBorder;
import com.symantec.itools.javax.swing.borders.TitledBorder;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class SegDisplay extends JComponent
 {
   private static final long serialVersionUID = -5049774126029582644L;

   /**
    * Matches the ten Segment8 components; setValue reads at most this many characters and resets
    * segments up to this index.
    */
   final int numDigits = 10;  // Anzahl zulassiger Ziffern in der Anzeige

   public SegDisplay()
    {


     setSize(280,78);
     titledBorder1.setTitlePosition(6);
     titledBorder1.setBorder(lineBorder1);
     titledBorder1.setTitleJustification(3);
     titledBorder1.setTitleColor(Color.white);
     titledBorder1.setTitle("SMS THROUGHPUT METER");
     segPanel.setBorder(titledBorder1);
     segPanel.setLayout(null);
     add(segPanel);
     segPanel.setBackground(Color.black);
     // The digits are 24 px wide and placed every 26 px from x=10, so the last one starts at
     // 10+9*26 = 244.
     segPanel.setBounds(0,0,280,78);
     segPanel.add(segment0);
     segment0.setBounds(10,10,24,36);
     segPanel.add(segment1);
     segment1.setBounds(36,10,24,36);
     segPanel.add(segment2);
     segment2.setBounds(62,10,24,36);
     segPanel.add(segment3);
     segment3.setBounds(88,10,24,36);
     segPanel.add(segment4);
     segment4.setBounds(114,10,24,36);
     segPanel.add(segment5);
     segment5.setBounds(140,10,24,36);
     segPanel.add(segment6);
     segment6.setBounds(166,10,24,36);
     segPanel.add(segment7);
     segment7.setBounds(192,10,24,36);
     segPanel.add(segment8);
     segment8.setBounds(218,10,24,36);
     segPanel.add(segment9);
     segment9.setBounds(244,10,24,36);
     lineBorder1.setRoundedCorners(true);
     lineBorder1.setLineColor(Color.white);
    }

   /**
    * Reports the same 280x78 size as the panel bounds, so layouts give the display its full area.
    */
   public Dimension getPreferredSize() {
     return new Dimension(280,78);
   }

  /** Anzeigewert setzen.
   * Irgendein String darf gesetzt werden. Nur die Ziffern von 0 bis 9
   * und der Punkt "." werden als Segmentanzeige wiedergegeben. Alle anderen
   * Zeichen werden ignoriert. Nach Veranderung der Anzeige wird repaint
   * gerufen.
   * @param sValue der Anzeigewert als String
   */
   public void setValue(String sValue) {
     int iNumVal = 0, iLen, iIndex1;
     Segment8 segObject;


     // sValue must not be null. The limit is on characters, not digits, so in "ab1234567890" only
     // "12345678" is read.
     iLen = sValue.length();
     if (iLen > numDigits) iLen = numDigits;
     iIndex1 = 0;
     for (int i = 0; i < iLen; i++) {
       char cChar = sValue.charAt(i);
       if (Character.isDigit(cChar)) { // Ziffer 0-9 ?
         iNumVal = Character.getNumericValue(cChar);
         try {
           // getComponent(index) returns segment index+1-th added, so index 0 is the leftmost
           // digit; an index out of range throws ArrayIndexOutOfBoundsException, which is ignored.
           segObject = (Segment8) segPanel.getComponent(iIndex1);
           segObject.setValue(iNumVal);
           segObject.setDot(false);
           iIndex1++;
         } catch (ArrayIndexOutOfBoundsException e) {};
       }
       else if (cChar == '.') { // Dezimalpunkt
         if (iIndex1 == 0) {
           iNumVal = 0; // Erste Stelle: Null mit Punkt setzen
           try {
             segObject = (Segment8) segPanel.getComponent(iIndex1);
             segObject.setValue(iNumVal);
             segObject.setDot(true);
           } catch (ArrayIndexOutOfBoundsException e) {};
         }
         else {
           try {
             // Example: for "12.5", the '.' is seen when iIndex1 is 2, so segment1 (the '2') gets
             // its dot and the '5' goes to segment2.
             segObject = (Segment8) segPanel.getComponent(iIndex1-1);
             segObject.setDot(true); // Vorherige Ziffer, setze Punkt
           } catch (ArrayIndexOutOfBoundsException e) {};
         }
       }
     }
     // The remaining segments are set to 0 with no dot so that digits from a longer earlier value
     // do not stay visible; after "42", segments 2 to 9 show 0.
     if (iIndex1 < numDigits) { // nicht alle Ziffern belegt
       for (int i = iIndex1; i < numDigits; i++) {  // Restliche Ziffern auf 0
         try {
           segObject = (Segment8) segPanel.getComponent(i);
           segObject.setValue(0);
           segObject.setDot(false);
         } catch (ArrayIndexOutOfBoundsException e) {};
       }
     }
     this.repaint();
     return;
   }

   String getCVSId() {
	  	return "$Id: SegDisplay.java,v 1.9 2008/11/21 12:56:31 userb Exp $";
	 }


  TitledBorder titledBorder1 = new TitledBorder();
  JPanel segPanel = new JPanel();
  Segment8 segment0 = new Segment8();
  Segment8 segment1 = new Segment8();
  Segment8 segment2 = new Segment8();
  Segment8 segment3 = new Segment8();
  Segment8 segment4 = new Segment8();
  Segment8 segment5 = new Segment8();
  Segment8 segment6 = new Segment8();
  Segment8 segment7 = new Segment8();
  Segment8 segment8 = new Segment8();
  Segment8 segment9 = new Segment8();
  LineBorder lineBorder1 = new LineBorder();

 }
