package com.qualaza.pfep.ext.ui.license;

import com.qualaza.lib.util.AppUtils;

/**
 * Helper class. Splits the license number if you pasted it into the first code
 * field or manually split it
 */
final class CodeSplitter implements Runnable {
	private LicenseDialog owner; // Owner object

	/**
	 * Creates a code splitter
	 *
	 * @param owner Owner object
	 */
	CodeSplitter(LicenseDialog owner) {
		this.owner = owner;
	}

	/**
	 * Runs the code splitter
	 */
	@Override
	public final void run() {
		// Runs on the event thread after the insert notification has finished, because a document
		// cannot be changed from inside its own listener.
		try {
			// Cut string at delimiters
			String[] chunk = owner.firstCodeField.getText().split("-");

			new StringBuilder();

			// String length okay?
			if(chunk.length != 3) {
				// Do nothing - wrong license!
				return;
			}
			// Set chunks to all three fields
			owner.firstCodeField.setText(chunk[0]);
			// Setting the first field fires insertUpdate again; that later pass finds no dash and
			// returns. Trailing empty parts are dropped by split, so "12-34-" gives two chunks and
			// is ignored.
			owner.secondCodeField.setText(chunk[1]);
			owner.thirdCodeField.setText(chunk[2]);
		} catch(Exception ex) {
			// Normally nothing should go wrong here!
			AppUtils.logException(ex);
		}
	}
}
