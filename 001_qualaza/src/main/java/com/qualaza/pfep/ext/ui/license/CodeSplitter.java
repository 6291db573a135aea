package com.qualaza.pfep.ext.ui.license;

import com.qualaza.lib.util.LogHelper;

/**
 * Helper class. Splits the license number if you pasted it into the first code
 * field or manually split it
 */
final class CodeSplitter implements Runnable {
	private DialogRegisterChecksum owner; // Owner object

	/**
	 * Creates a code splitter
	 *
	 * @param owner Owner object
	 */
	CodeSplitter(DialogRegisterChecksum owner) {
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
			String[] chunk = owner.key1.getText().split("-");

			new StringBuilder();

			// String length okay?
			if(chunk.length != 3) {
				// Do nothing - wrong license!
				return;
			}
			// Set chunks to all three fields
			owner.key1.setText(chunk[0]);
			// Setting the first field fires insertUpdate again; that later pass finds no dash and
			// returns. Trailing empty parts are dropped by split, so "12-34-" gives two chunks and
			// is ignored.
			owner.key2.setText(chunk[1]);
			owner.checksum.setText(chunk[2]);
		} catch(Exception ex) {
			// Normally nothing should go wrong here!
			LogHelper.log(ex);
		}
	}
}
