/*
 * Tab page for the license, whose body is the panel supplied by the checker registered in
 * LicenceManager. The body's type decides its placement, and each selection of the tab calls
 * onShow on it.
 */
package com.qualaza.pfep.ui.licence;

import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.widgets.FillPanel;
import com.qualaza.lib.ui.widgets.ImageLoader;
import com.qualaza.lib.ui.widgets.LabeledIcon;
import com.qualaza.lib.ui.widgets.TabPage;
import com.qualaza.pfep.ui.UiText;

import java.awt.BorderLayout;

/**
 * Panneau pour la license
 */
public final class LicensePanel extends TabPage {

	private LabeledIcon header4;
	private FillPanel content;

	public LicensePanel() {

		super();

		new RegisterAction(this);

		this.header4 = new LabeledIcon(Messages.translate(UiText.LICENSE), ImageLoader.loadIcon("main/images/new/logo_licence.png"));
		// Requires LicenceManager.setChecker to have run first; with no checker this throws
		// NullPointerException.
		this.content = LicenceManager.getChecker().getLicenseLink();

		// A registration panel fills the CENTER area, while any other panel goes NORTH and keeps
		// its preferred height.
		if (content instanceof LicenceRegistrationPanel) {
			
			contentPanel.add(content, BorderLayout.CENTER);
			
		} else {
			
			contentPanel.add(content, BorderLayout.NORTH);
		}
	}

	@Override
	protected final String getTitle() {
		
		return Messages.translate(UiText.LICENSE);
	}

	@Override
	protected final LabeledIcon getKey() {
		
		return header4;
	}

	@Override
	protected final void onSelect() {
		
		// Runs on every selection of the tab, not only the first.
		content.onShow();
	}
}
