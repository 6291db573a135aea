/*
 * Starts the unrestricted application and wires its services. main builds the frame, centres and
 * shows it, then launches. initialize installs a LicenseChecker; when the stored account is
 * missing or incomplete, or the check fails, it either runs the licence dialog or initialises the
 * account, then loads the licence record. Only after that does it register the counting service,
 * settings, the import view factory and the print state.
 */
package com.qualaza.pfep.ext.ui;

import com.qualaza.counting.PatternCounter;
import com.qualaza.tiling.TileTableBuilder;
import com.qualaza.lib.util.AppUtils;
import com.qualaza.lib.ui.Messages;
import com.qualaza.pfep.ext.ui.license.LicenseChecker;
import com.qualaza.pfep.ext.ui.license.LicenseDialog;
import com.qualaza.pfep.ext.ui.print.PrintRange;
import com.qualaza.pfep.licence.AccountSettings;
import com.qualaza.pfep.ui.MainLimited;
import com.qualaza.pfep.ui.UiText;
import com.qualaza.pfep.ui.grid.RepartitionDialogFactory;
import com.qualaza.pfep.ui.percentage.GridPercentageDialog;
import com.qualaza.pfep.ui.licence.LicenceManager;

/**
 * Point d'entrée de la version entièrement fonctionnelle (non limitée).
 */
public class MainExtended extends MainLimited {
	/** Point d'entrée de l'application. */
	public static void main(final String[] args) {
		final MainExtended instance = new MainExtended();
		instance.setUpFrame();
		instance.launch(args);
	}

	/** Vérifie la licence puis initialise les services de l'application. */
    @Override
	public final void initialize() {
    	// Ask for license key if not set.
    	final AccountSettings account = loadAccount();
    	final LicenseChecker licenseChecker = new LicenseChecker(configuration);
    	LicenceManager.setChecker(licenseChecker);
		// The inner test reads the checker installed just above; when it already reports a full
		// version, only the account is initialised.
		if (account == null || account.getKey1() == 0L || account.getKey2() == 0L || !licenseChecker.isFullVersion()) {
			if (!LicenceManager.getChecker().isFullVersion()) {
				int attemptCount = 0;
				Messages.translate(UiText.URL_QUALAZA_LICENSE);
				final LicenseDialog dialog = new LicenseDialog(frame);
				AppUtils.centerOnComponent(dialog, frame);
				// attemptCount is incremented before the test, so the third error in a row exits;
				// the first two reshow the dialog.
				while (dialog.isError()) {
					if (++attemptCount >= 3) {
						System.exit(-1);
					}
					dialog.getStatus();
					AppUtils.centerOnComponent(dialog, frame);
				}
				// Cancelling the licence dialog ends the process with the same exit code as too
				// many errors.
				if (dialog.isCancelled()) {
					System.exit(-1);
				}
				// The account is reloaded so the key entered in the dialog is picked up before the
				// record is loaded.
				loadAccount();
			} else {
				initAccount();
			}
			licenseChecker.loadRecord();
		}

    	// Init appUtils services.
    	AppUtils.setService(PatternCounter.getInstance2());
    	AppUtils.setSettings(new TileTableBuilder());
    	// From here on, repartition views are built as ImportGridTask instances.
    	RepartitionDialogFactory.setFactory(ImportTaskFactory.getInstance());
		GridPercentageDialog.markFirstRunDone(false);

		// Set main application state.
		AppUtils.setAppState(PrintRange.getInstance3());
	}
	
	/** Centre l'interface sur l'écran. */
    @Override
	public final void setUpFrame() {
		// Centre l'interface sur l'écran.
		AppUtils.centerOnScreen(frame);
		// The frame is shown only after it has been centred, so it doesn't appear first at its
		// default position.
		showFrame();
    }
}
