package com.qualaza.pfep.ext.ui.license;

import static org.junit.Assert.assertEquals;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** Job 51's rule: only a code of exactly three parts is spread; a code of more or fewer stays as pasted. */
public class LicenceCodeRulesTest {

	@Test
	public void codeNotInThreePartsStaysAsPasted() throws Exception {
		DialogRegisterChecksum dialog = new DialogRegisterChecksum(null, "");
		for (String code : new String[] {"12-34-56-78", "12-34-"}) {
			dialog.key1.setText("");
			dialog.key1.replaceSelection(code);
			SwingUtilities.invokeAndWait(() -> { });
			assertEquals(code, dialog.key1.getText());
			assertEquals("", dialog.key2.getText() + dialog.checksum.getText());
		}
		dialog.dispose();
	}
}
