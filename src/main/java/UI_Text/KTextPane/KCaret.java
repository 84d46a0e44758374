package UI_Text.KTextPane;

import UI_BBXT.BBxt;

import UI_Components.KTextField.KSerialTextField;

import UI_Desktop.Cutter;
import UI_Desktop.Desktop.ExtendedDesktopPane;

import FenvaTor.Help.PopUpTriggerListener;

import UI_Window.KWindow.KAbstractTextWindow;

import Utilities.ComponentUtils;
import Utilities.EnvUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.Segment;

/**
* The caret that controls the movements and selection of the cursor
* in the text pane.
* Focus events are used to dehilite the selection when focus is lost
* and to highlight it when focus is gained; a defocused selection
* color is kept for that.
* Double clicks select the word at the click and request help for it,
* popup triggers notify the registered popup trigger listeners.
*/
public class KCaret extends DefaultCaret
                          implements ChangeListener {

    /**
    * Returns the default word delimitors.
    */
    public static char[] getDefaultDelimitors() {
        // Returns the shared static array itself, so writing into the result changes the defaults
        // for every caret built after that.
        return KCaret.defaultDelimitors;
    }
    private java.util.Vector listOfPopUpTriggerListeners = new java.util.Vector();
    private boolean doAdjustCursor = true;
    /**
    * Indicates if dragging is allowed in the text pane,
    * defaults to true.
    */
    public boolean allowDragging = true;
    /**
     * Keeps track of whether or not a click is the first one after focus was lost.
     */
    public boolean isFirstClick = true;
    /**
    * Set after the first click, cleared by a following single press.
    */
    public boolean isSecondClick = false;
    /**
    * Offset of the first click, moved to the dot when a drag follows it.
    * -1 when not set.
    */
    private int firstClickOffset = -1;
    /**
    * The color of the caret.
    */
    public Color color = Color.yellow;
    /**
    * The color of selection in the text pane made by mouse selection.
    */
    public Color selectionColor = Color.yellow;
    /**
     * The color of selection when focus is on another component.
     */
    public Color defocusedSelectionColor = Color.lightGray;

	public KCaret() {
		super();
		// On Java 14 and later the one-character dot correction in mouseReleased is skipped.
		if(EnvUtils.javaVersionAsInt() >= 14)
            doAdjustCursor = false;
        // Both the begin and the end delimitors start from the same default set.
        setWordDelimitors(getDefaultDelimitors(), getDefaultDelimitors());
	}

    private void ___CARET_COLOR__METHODS________(){}
    /**
     * Return the caret color.
     */
    public Color getCaretColor() {
        return getComponent().getCaretColor();
    }
    /**
     * Return the selection color.
     */
    public Color getSelectionColor() {
        return getComponent().getSelectionColor();
    }
    /**
     * Swallows exceptions thrown by the superclass.
     */
    public void setVisible(boolean b) {
        try {
            super.setVisible(b);
        } catch (Exception ex) {
            return;
        }
    }
    /**
     * Implements ChangeListener; the value computed here is not stored anywhere.
     */
    public void stateChanged(ChangeEvent e) {
        int b0 = getDot();
        b0 = ((b0-1) > 0)? b0-1: b0;
        getComponent();
    }
    /**
     * Display information about the Caret.
     */
    public String toString() {
       // x, y, width and height are the caret's own Rectangle fields inherited through
       // DefaultCaret, not text offsets.
       return "  Rectangle[x=" +x+ ",y="  +y+
                          ",width="+width+",height="+height;
    }
    /**
     * Get the component this Caret is associated with.
     */
    public KTextPane getTextPane() {
        return (KTextPane)getComponent();
    }
    /**
    * Adds an online help popup listener to the list of listeners that are
    * notified when the user request online help.
    * @param helper is the object implementing the online help popup.
    */
    public void addPopUpTriggerListener(PopUpTriggerListener helper) {
        // A null listener is ignored, and one already registered is not added twice.
        if(helper == null) return;
        if(!listOfPopUpTriggerListeners.contains(helper)) {
            listOfPopUpTriggerListeners.addElement(helper);
        }
    }
    /**
    * Removes an online help popup listener from the list of listeners that are
    * notified when the user request online help.
    * @param listener is the object implementing the online help popup.
    */
    public void removePopUpTriggerListener(PopUpTriggerListener listener) {
        if(listener == null) return;
        listOfPopUpTriggerListeners.removeElement(listener);
    }
    /**
    * Removes all popup trigger listeners.
    */
    public void removeAllHelperPopUpTriggerListeners() {
        listOfPopUpTriggerListeners.removeAllElements();
    }
    /**
     * Called when a popup trigger was generated as a result of mouse use.
     */
    private void handlePopupTrigger(MouseEvent e) {
        JTextComponent textpane = getComponent();
        // begin is the lower of mark and dot and end is the higher; with no selection both equal
        // the dot.
        int begin = getMark() < getDot()? getMark(): getDot();
        int end = begin == getMark()? getDot(): getMark();
        // first adjust dot to mouse location.
        try {
            int mouseLocation = textpane.viewToModel(new Point(e.getX(), e.getY()));
            textpane.setCaretPosition(mouseLocation);
        }  catch(Exception ex) {
            Cutter.setLog("   Exception:KCaret.handlePopupTrigger() " +"\n"+ex.toString());
            return;
        }
        // second allow Caret to decide on selection
        super.mouseReleased(e);
        // third if a selection was made, then set it
        if(end > begin) {
            // Restores the selection that existed before the click so the listeners receive its
            // text.
            BBxt.setSelection(begin, end);
        }
        // fourth notify listeners
        notifyPopupTriggerListeners(e);
    }
    /**
    * Fires the online help listeners with the selected text.
    */
    public void notifyPopupTriggerListeners(java.awt.event.MouseEvent e) {
        JTextComponent textpane = getComponent();
        // The cursor goes back to the default only when at least one listener will be notified.
        if(listOfPopUpTriggerListeners.size() > 0) {
            textpane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        for(int n = 0; n < listOfPopUpTriggerListeners.size(); n++) {
            PopUpTriggerListener item = (PopUpTriggerListener)listOfPopUpTriggerListeners.elementAt(n);
            if(item != null) {
                // The range is read again for each listener, so a listener that moves the caret
                // changes what the next one receives.
                int begin = getMark() < getDot()? getMark(): getDot();
                int end = begin == getMark()? getDot(): getMark();
                try {
                    Point popupOrigin = new Point(e.getX(), e.getY());
                    // With no selection the text passed is the empty string and end is the dot.
                    item.popupOnlineHelp(popupOrigin, textpane.getDocument().getText(begin, end- begin), end, e);
                } catch(javax.swing.text.BadLocationException ex) {
                    Cutter.setLog("    Exception: KCaret.actionPerformed() "+ex);
                }
            }
        }
    }
    public void mouseDragged(MouseEvent e) {
        if(allowDragging) {
            try {
                super.mouseDragged(e);
            } catch(Exception ex) {
                Cutter.setLog("    Exception:KCaret.mouseDragged() - "+ex.toString());
                return;
            }
        }
        // now that a drag has occurred, the dot is moved to the firstClickOffset.
        if(firstClickOffset != -1) {
            setDot(firstClickOffset);
            firstClickOffset = -1;
        }
    }
    /* Offset of a double click press, used in mouseClicked.
    * -1 when not set.
    */
    private int mousePressed_doublClickedAt = -1;
    public void mousePressed(MouseEvent e) {
        JTextComponent textpane = getComponent();
        // The first press after focus loss only records its offset and grabs focus, without
        // calling super, so the caret does not move on the click that activates the pane.
        if(isFirstClick) {
            isFirstClick = false;
            isSecondClick = true;
            try {
                firstClickOffset = textpane.viewToModel(new Point(e.getX(), e.getY()));
            } catch(Exception ex) {
                Cutter.setLog("    Exception:KCaret.mousePressed() - firstClickOffset "+ex.toString());
            }
            // An exact class-name match, so subclasses of KTextPane are not handled here, unlike
            // the instanceof test below.
            if(textpane.getClass().getName().equals("UI_Text.KTextPane.KTextPane")) {
                KAbstractTextWindow atw = ((KTextPane)textpane).getFrame();
                // Focus is grabbed only when the enclosing window appears selected.
                if(atw.appearanceIsSelected()) textpane.grabFocus();
            }
            return;
        }
        java.awt.KeyboardFocusManager man = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager();
        Component comp = man.getFocusOwner();
        if(textpane != comp && textpane instanceof KTextPane) {
            KAbstractTextWindow atw = ((KTextPane)textpane).getFrame();
            if(atw.appearanceIsSelected()) textpane.grabFocus();
        }
        firstClickOffset = -1;
        // Double-click presses return early, leaving word selection to mouseClicked.
        if(e.getClickCount() == 2) {
            super.mousePressed(e);
            if(isSecondClick) {
                try {
                    mousePressed_doublClickedAt = getComponent().viewToModel(new Point(e.getX(), e.getY()));
                } catch(Exception ex) {
                    Cutter.setLog("    Exception:KCaret.mousePressed() - 1 mousePressed_doublClickedAt "+ex.toString());
                }
            } else {
                try {
                    mousePressed_doublClickedAt = getComponent().viewToModel(new Point(e.getX(), e.getY()));
                } catch(Exception ex) {
                    Cutter.setLog("    Exception:KCaret.mousePressed() - 2 mousePressed_doublClickedAt "+ex.toString());
                }
            }
            return;
        }
        // Any press that is not a double click ends the second-click state.
        isSecondClick = false;
        // Popup triggers are checked on both press and release, because the event that carries the
        // trigger differs by platform.
        if(e.getClickCount() == 1 && e.isPopupTrigger()) {
            handlePopupTrigger(e);
            return;
        }
        try {
            super.mousePressed(e);
        } catch(Exception Ex) {
            Cutter.setLog("    Exception:KCaret.mousePressed() - super.mousePressed(e) "+Ex.toString());
        }
    }
    public void mouseReleased(MouseEvent e) {
        JTextComponent textpane = getComponent();
        // A release always pulls focus into the pane, even after the first click skipped
        // super.mousePressed.
        if(!textpane.hasFocus()) {
            textpane.grabFocus();
        }
        // Returns early so the word selection made by mouseClicked is not disturbed.
        if(e.getClickCount() == 2) return;
        // on older Java versions, moves the dot back one character when
        // it is not on the same line as the caret.
        if(doAdjustCursor) {
            try {
                // Steps the dot back one character when the caret's painted y differs from the
                // view y of the dot. Example: dot 40 painted on the previous line moves to 39.
                if(y != textpane.modelToView(getDot()).y) {
                    textpane.setCaretPosition(getDot()- 1);
                }
            } catch(BadLocationException ex) {
                Cutter.setLog("    Exception: KCaret.mouseReleased(): "+ex);
            }
        }
        // A middle release over a selection skips the popup check; mouseClicked then moves the
        // caret.
        if(SwingUtilities.isMiddleMouseButton(e) && !e.isAltDown() && getDot() != getMark()) {
            super.mouseReleased(e);
            return;
        }
        if(e.isPopupTrigger()) {
            handlePopupTrigger(e);
            return;
        }
        super.mouseReleased(e);
    }
    /**
    * Moves the caret on middle clicks over a selection.
    * Generates popup help on double-clicks.
    */
    public void mouseClicked(MouseEvent e) {
        JTextComponent textpane = getComponent();
        // Two situations: if mouse was double clicked, select the word, do the popup,
        // if it was a middle mouse click, move caret to MouseEvent position.
        if(SwingUtilities.isMiddleMouseButton(e) && getDot() != getMark()) {
            int mouseLocation = textpane.viewToModel(new Point(e.getX(), e.getY()));
            textpane.setCaretPosition(mouseLocation);
            return;
        }
        if(e.getClickCount() == 2) {
            String item = null;
            if(mousePressed_doublClickedAt != -1) {
                // The offset recorded at press time is used so the word under the press is chosen.
                item = selectWord(mousePressed_doublClickedAt);
            } else {
                item = selectWord(textpane.viewToModel(new Point(e.getX(), e.getY())));
            }
            mousePressed_doublClickedAt = -1;
            // Help is still requested, with the empty string, when no word could be selected.
            if(item == null) item = "";
            if(textpane instanceof KTextPane && item != null) {
                ((KTextPane)textpane).showHelpDocFor(item, e);
            }
            return;
        }
        super.mouseClicked(e);
    }
    // select the word from this point and return the selected text. Messaging with the Help
    // components is done by the calling method.
    public String selectWord(int selectAt) {
        JTextComponent textpane = getComponent();
        // Slot 0 holds the paragraph length, slot 1 its start and slot 2 its end offset.
        int[] offset = new int[3];	// count, start, end !!!! Not same as Element.Offsets order
        Element element;
        /*---------------------------------------------------------------------------------*/
        // if another component owns the focus, force the text pane to grab it,
        // otherwise it does not register the key strokes.
        java.awt.KeyboardFocusManager man = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager();
        Component comp = man.getFocusOwner();
        if(comp == null && Cutter.input.debug) Cutter.setLog("    Debug:KCaret.selectWord() - KeyboardFocusManager.getFocusOwner() returned null!");
        // The grab is posted with invokeLater so it runs after the current event has been handled.
        if(comp != null && textpane != null && comp != textpane) {
            if(Cutter.input.debug) Cutter.setLog("\n    Debug:KCaret.selectWord() - textpane is not the focus owner. Will force textpane to grab focus.\n");
            SwingUtilities.invokeLater(
                new Runnable() {
                    public void run() {
                        textpane.grabFocus(); } }
            );
        }
        /*---------------------------------------------------------------------------------*/
        // find the paragraph element containing the location,
        // then search its text for the word boundaries.
        /*---------------------------------------------------------------------------------*/
        if(!(textpane.getDocument() instanceof AbstractDocument)) {
            Cutter.setLog("    Error: KCaret.selectWord() - document not an instanceof AbstractDocument");
        }
        AbstractDocument absDoc = (AbstractDocument)textpane.getDocument();
        // Only the paragraph containing selectAt is searched, so a word never spans a paragraph
        // break.
        element = absDoc.getParagraphElement(selectAt);
        offset[1] = element.getStartOffset();
        offset[2] = element.getEndOffset();
        offset[0] = (offset[2]- offset[1]);
        Segment segment = new Segment();
        int begin = Math.abs(offset[1]);
        int length = Math.abs(offset[0]);
        try {
            textpane.getDocument().getText(begin, length, segment);
        } catch(BadLocationException ex) {
            Cutter.setLog("    Error:KCaret.selectWord() inputs = "+begin+", "+length+ex);
            return null;
        }
        // The click offset relative to the paragraph start. Example: paragraph start 100 and
        // selectAt 105 give deltaMark 5.
        int deltaMark = selectAt- offset[1];
        int deltaBegin = selectWordStart(segment, deltaMark);
        if(deltaBegin == -1) {
            // no begin delimitor found, the word starts at the paragraph start
            setDot(offset[1]);
        } else {
            setDot(offset[1]+ deltaBegin);
        }
        // The end offset is exclusive; if no end delimitor is found, the caret is left at the word
        // start.
        int deltaEnd = selectWordEnd(segment, deltaMark);
        if(deltaEnd != -1) {
            moveDot(offset[1]+ deltaEnd);
            textpane.setSelectionEnd(offset[1]+ deltaEnd);
        }
        // failsafe to ensure proper selection start
        int beg = offset[1]+ deltaBegin;
        int end = offset[1]+ deltaEnd;
        if(beg > end) {
            textpane.setSelectionStart(end);
            textpane.setSelectionEnd(beg);
            Cutter.setLog("    Debug:KCaret.selectWord() - start > end. Calling textpane.setSelectionStart(end)\n"+ 
                          "          and setSelectionEnd(start) to try to correct back-to-front selection offsets.");
        }
        return textpane.getSelectedText();
    }
    /* Searches backwards from deltaMark for a word begin delimitor.
    * @return int the position the word begins at; or -1 if no delimitor can be found.
    */
    public int selectWordStart(Segment segment, int deltaMark) {
        try {
            int start = deltaMark- 1;
            char c;
            // With deltaMark 0 the loop never runs and -1 is returned.
            for(int n = start; n >= 0; n--) {
                c = segment.array[n+ segment.offset];
                for(int i = 0; i < wordBeginDelimitors.length; i++) {
                    if(c == wordBeginDelimitors[i]) {
                        return n+ 1;
                    }
                }
            }
            return -1;
        } catch(ArrayIndexOutOfBoundsException ex) {
            Cutter.setLog("   Debug: KCaret.selectWordStart() - exception        "+ex.toString());
            return -1;
        }
    }
    /* Searches backwards from deltaMark for one of the given delimitors.
    * @return int the position the word begins at; or -1 if no delimitor can be found.
    */
    public int selectWordStart(Segment segment, int deltaMark, char[] delims) {
        try {
            int start = deltaMark- 1;
            char c;
            for(int n = start; n >= 0; n--) {
                c = segment.array[n+ segment.offset];
                for(int i = 0; i < delims.length; i++) {
                    if(c == delims[i]) {
                        return n+ 1;
                    }
                }
            }
            return -1;
        } catch(ArrayIndexOutOfBoundsException ex) {
            Cutter.setLog("   Debug: KCaret.selectWordStart() - exception        "+ex.toString());
            return -1;
        }
    }
    /* Searches forwards from deltaMark for a word end delimitor.
    * @return int the position the word ends at; or -1 if no delimitor can be found.
    */
    public int selectWordEnd(Segment segment, int deltaMark) {
        // Newline is a default delimitor, so a paragraph ending in '\n' normally yields an end.
        for(int n = deltaMark; n < segment.count; n++) {
            char c = segment.array[n+ segment.offset];
            for(int i = 0; i < wordEndDelimitors.length; i++) {
                if(c == wordEndDelimitors[i]) {
                    return n;
                }
            }
        }
        return -1;
    }
    /* Finds the word at mouseAt without changing the selection.
    * Can specify what the begin delimitors are. Will do one paragraph.
    * @return String[0] first token of the paragraph
    * @return String[1] word at mouseAt
    */
    public String[] getWordAt(int mouseAt, char[] delims) {
        JTextComponent textpane = getComponent();
        Element element;
        element = ((AbstractDocument)textpane.getDocument()).getParagraphElement(mouseAt);
        int begin = element.getStartOffset();
        int end = element.getEndOffset();
        int length = end- begin;
        Segment segment = new Segment();
        try {
            textpane.getDocument().getText(begin, length, segment);
        } catch(BadLocationException ex) {
            Cutter.setLog("    Error: 1 KCaret.getWordAt() inputs = "+begin+", "+length+" "+ex);
            return null;
        }
        String line = Utilities.SegmentUtils.toString(segment, 0, segment.length());
        String[] tokens = Utilities.TextUtils.tokenize(line);
        if(tokens == null) {
            return null;
        }
        String[] out = new String[2];
        out[0] = tokens[0];
        // deltaMouseAt, deltaBegin/End are relative to the paragraph start.
        int deltaMouseAt = mouseAt- begin;
        int deltaBegin;
        // delims replaces only the begin delimitors; the end always comes from the word end
        // delimitors.
        if(delims != null && delims.length > 0) {
            deltaBegin = selectWordStart(segment, deltaMouseAt, delims);
        } else {
            deltaBegin = selectWordStart(segment, deltaMouseAt);
        }
        // With no begin delimitor the word starts at the paragraph start.
        if(deltaBegin == -1) deltaBegin = 0;
        int deltaEnd = selectWordEnd(segment, deltaMouseAt);
        if(deltaBegin == deltaEnd) return null;
        length = deltaEnd- deltaBegin;
        String outStr = Utilities.SegmentUtils.toString(segment, deltaBegin, length);
        if(outStr == null) {
            Cutter.setLog("    Error: KCaret.getWordAt() - deltaBegin = "+deltaBegin+" length = "+length);
        }
        out[1] = outStr;
        return out;
    }
    /* Finds the word at mouseAt without changing the selection.
    * Can specify what the begin delimitors are. Will do one paragraph.
    * @return String word at mouseAt
    */
    public String getWordAndContextAt(int mouseAt, char[] delims) {
        JTextComponent textpane = getComponent();
        Element element;
        element = ((AbstractDocument)textpane.getDocument()).getParagraphElement(mouseAt);
        int begin = element.getStartOffset();
        int end = element.getEndOffset();
        int length = end- begin;
        Segment segment = new Segment();
        try {
            textpane.getDocument().getText(begin, length, segment);
        } catch(BadLocationException ex) {
            Cutter.setLog("    Error: 1 KCaret.getWordAt() inputs = "+begin+", "+length+" "+ex);
            return null;
        }
        String[] out = new String[2];
        // deltaMouseAt, deltaBegin/End are relative to the paragraph start.
        int deltaMouseAt = mouseAt- begin;
        int deltaBegin;
        if(delims != null && delims.length > 0) {
            deltaBegin = selectWordStart(segment, deltaMouseAt, delims);
        } else {
            deltaBegin = selectWordStart(segment, deltaMouseAt);
        }
        if(deltaBegin == -1) deltaBegin = 0;
        int deltaEnd = selectWordEnd(segment, deltaMouseAt);
        if(deltaBegin == deltaEnd) return null;
        length = deltaEnd- deltaBegin;
        String outStr = Utilities.SegmentUtils.toString(segment, deltaBegin, length);
        if(outStr == null) {
            Cutter.setLog("    Error: KCaret.getWordAt() - deltaBegin = "+deltaBegin+" length = "+length);
        }
        return outStr;
    }
    /**
    * Changes the selection highlight painter to the inactive version.
    */
    public void setSelectionVisible(boolean b) 
    {
        // Showing is always passed on; hiding is passed on only while the pane has focus.
        if(b || hasFocus) super.setSelectionVisible(b);
        else 
        {
            // Otherwise the selection stays painted in the defocused color, and the next press
            // counts as a first click again.
            isFirstClick = true; 
            isSecondClick = false;
            JTextComponent parentTextComp = getComponent();
            if(!parentTextComp.getSelectionColor().equals(defocusedSelectionColor)) {
                paintDefocusedSelection();
            }
        }
    }
    /**
     * Set by focusGained and cleared by focusLost; setSelectionVisible reads it.
     */
    private boolean hasFocus = false;
    private char[] wordBeginDelimitors;
    private char[] wordEndDelimitors;

    private static char[] defaultDelimitors;
    static {
        Vector item = new Vector();
        item.addElement(new Character('\t'));
        item.addElement(new Character('\n'));
        // These ASCII ranges leave letters, digits and '_' as word characters; the table holds 34
        // entries: tab, newline, 16 from space to '/', 7 from ':' to '@', 5 from '[' to '`' and 4
        // from '{' to '~'.
        for(int n = 32; n < 48; n++) item.addElement(new Character((char)n));
        for(int n = 58; n < 65; n++) item.addElement(new Character((char)n));
        for(int n = 91; n < 97; n++) if(n != 95) item.addElement(new Character((char)n));
        for(int n = 123; n < 127; n++) item.addElement(new Character((char)n));
        defaultDelimitors = new char[item.size()];
        for(int n = 0; n < item.size(); n++) defaultDelimitors[n] = ((Character)item.elementAt(n)).charValue();
    }
    /**
    * Changes the selection highlight color to the inactive version
    * when focus goes to a text component, the desktop or a scroll bar.
    * @see KCaret.defocusedSelectionColor
    */
    public void focusLost(FocusEvent e) {
        Component lostFocusComp = e.getOppositeComponent();
        JTextComponent parentTextComp = getComponent();
        boolean useSelectionColor = false;
        // Cleared before any super call, so a setSelectionVisible(false) arriving during this
        // handler takes the defocused branch.
        hasFocus = false;
        // Focus moving to nothing, a check box, a button or a KSerialTextField gets the default
        // DefaultCaret handling.
        if((lostFocusComp == null) || (lostFocusComp instanceof javax.swing.JCheckBox) ||
            (lostFocusComp instanceof javax.swing.JButton) ||
            (lostFocusComp instanceof KSerialTextField)) {
            super.focusLost(e);
        } else {
            /* checks if the opposite component is inside a "Tools" parent.
            */
            if(ComponentUtils.getParentOfClass(lostFocusComp, "Tools") != null) useSelectionColor = true;
            if(lostFocusComp instanceof JTextComponent || lostFocusComp instanceof ExtendedDesktopPane ||
                lostFocusComp.getClass().getName().equals("javax.swing.JScrollPane$ScrollBar")) {

                // Re-applying the current start and end after the color change repaints the range
                // in the new color.
                parentTextComp.setSelectionColor(defocusedSelectionColor);
                int b = parentTextComp.getSelectionStart();
                int e1 = parentTextComp.getSelectionEnd();
                parentTextComp.setSelectionStart(b);
                parentTextComp.setSelectionEnd(e1);
                /* have to turn off the flashing caret too.
                */
                super.repaint();
                setVisible(false);
                // The next press in this pane is then handled as a focusing first click.
                isFirstClick = true;
            }
            // On every path except the default one the caret is hidden.
            setVisible(false);
        }
    }
    /**
     * Sets the focus gained paint.
     * Resets the selection range so it is painted in the selection color.
     */
    public void focusGained(FocusEvent e) {
        // Set before super.focusGained, so setSelectionVisible calls made there are passed to the
        // superclass.
        hasFocus = true;
        JTextComponent c = getComponent();
		if (c != null) {
			int b = c.getSelectionStart();
			int e1 = c.getSelectionEnd();
			c.setSelectionColor(selectionColor);
			c.setSelectionStart(b);
			c.setSelectionEnd(e1);
		}
        super.focusGained(e);
    }
    /*
    * Repaints the selection in the defocused selection color.
    */
    public void paintDefocusedSelection() {
        JTextComponent parentTextComp = getComponent();
        // Without a component only the repaint is done.
        if(parentTextComp != null) {
            parentTextComp.setSelectionColor(defocusedSelectionColor);
            int b = parentTextComp.getSelectionStart();
            int e = parentTextComp.getSelectionEnd();
            try {
                parentTextComp.setSelectionStart(b);
                parentTextComp.setSelectionEnd(e);
            }  catch(Exception ex) {
                Cutter.setLog("    Exception:KCaret.paintDefocusedSelection() - caught ");
                Cutter.setLog("          "+ex.toString());
            }
        }
        super.repaint();
    }
    private void ___WORD_DELIMITOR__METHODS________(){}
    /*
    * @param the begin and end delimitors to add. Void if both null.
    */
    public void addWordDelimitors(char[] beginners, char[] enders) {
        // When both arguments are null nothing changes.
        if(beginners == null && enders == null) return;
        wordBeginDelimitors = Utilities.TextUtils.addToCharArray(wordBeginDelimitors, beginners);
        wordEndDelimitors = Utilities.TextUtils.addToCharArray(wordEndDelimitors, enders);
    }
    /*
    * Resets the begin and end delimitors to copies of the default delimitors.
    */
    public void initDefaultWordDelimitors() {
        wordBeginDelimitors = Utilities.TextUtils.addToCharArray(null, defaultDelimitors);
        wordEndDelimitors = Utilities.TextUtils.addToCharArray(null, defaultDelimitors);
    }
    /*
    * This is REPLACE, not ADD. Use addWordDelimitors if you want that.
    * @param the begin and end delimitors to set. Void if both null.
    */
    public void setWordDelimitors(char[] beginners, char[] enders) {
        // When both arguments are null the current delimitors are kept.
        if(beginners == null && enders == null) return;
        wordBeginDelimitors = Utilities.TextUtils.addToCharArray(null, beginners);
        wordEndDelimitors = Utilities.TextUtils.addToCharArray(null, enders);
    }
    /*
    * @param the begin and end delimitors to remove. A null argument is skipped.
    */
    public void removeWordDelimitors(char[] beginners, char[] enders) {
        if(beginners != null) wordBeginDelimitors = Utilities.TextUtils.removeFromCharArray(wordBeginDelimitors, beginners);
        if(enders != null) wordEndDelimitors = Utilities.TextUtils.removeFromCharArray(wordEndDelimitors, enders);
    }
    public boolean isWordBeginDelimitor(char c) {
        // The NUL character is never treated as a delimitor.
        if(c == '\0') return false;
        for(int n = 0; n < wordBeginDelimitors.length; n++) if(wordBeginDelimitors[n] == c) return true;
        return false;
    }
    public boolean isWordEndDelimitor(char c) {
        if(c == '\0') return false;
        for(int n = 0; n < wordEndDelimitors.length; n++) if(wordEndDelimitors[n] == c) return true;
        return false;
    }
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
