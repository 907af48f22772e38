/*
 * Base panel whose methods do nothing or return fixed defaults. A template subclass overrides the
 * ones it supports. Callers can therefore treat any template alike, and an unsupported operation
 * is silently ignored.
 */
import java.awt.Frame;
import java.awt.Panel;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Properties;

class TemplatePanel extends Panel {
	/**
	 * The frame argument is ignored.
	 */
	TemplatePanel(Frame parentFrame) {
	}

	TemplatePanel() {
	}

	public void writeCMB(ObjectOutputStream oos) throws IOException {
	}

	public void readCMB(ObjectInputStream ois) throws Exception {
	}

	public void writeVRML(String filename, Properties context) {
	}

	public void cut() {
	}

	public void copy() {
	}

	public void paste() {
	}

	public void selectAll() {
	}

	public void deselectAll() {
	}

	public void invertSelection() {
	}

	public String openFilename() {
		// Default is an empty string rather than null, while getCMAttributes and getTriconTree
		// return null.
		return new String();
	}

	public void setOpenFilename(String s) {
	}

	public void setCMAttributes(CMAttributes s) {
	}

	public CMAttributes getCMAttributes() {
		return null;
	}

	public TriconTree getTriconTree() {
		return null;
	}

	public boolean modified() {
		return false;
	}

	public void setTriconAttributes(Tricon s) {
	}

	public void updateTriconAttributesDialog() {
	}

	public void setDoneWritingDialogBotherState(boolean s) {
	}

	public boolean getDoneWritingDialogBotherState() {
		// Defaults: not modified, bother state true, done-writing dialog not yet shown.
		return true;
	}

	public void setHaveShownDoneWritingDialog(boolean s) {
	}

	public boolean getHaveShownDoneWritingDialog() {
		return false;
	}
}
