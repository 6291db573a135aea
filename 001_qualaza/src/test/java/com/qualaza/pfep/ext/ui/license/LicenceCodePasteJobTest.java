package com.qualaza.pfep.ext.ui.license;

import static org.junit.Assert.assertEquals;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Job 51: a licence code pasted as one "a-b-c" string into the first field of the registration
 * dialog is spread over its three fields.
 */
public class LicenceCodePasteJobTest {

	@Test
	public void pastedCodeIsSplitIntoTheThreeFields() throws Exception {
		DialogRegisterChecksum dialog = new DialogRegisterChecksum(null, "");
		// replaceSelection is what a paste into the field does
		dialog.key1.replaceSelection("1234-5678-901");
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals("1234", dialog.key1.getText());
		assertEquals("5678", dialog.key2.getText());
		assertEquals("901", dialog.checksum.getText());
		dialog.dispose();
	}
}
