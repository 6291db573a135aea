package com.qualaza.pfep.ui.analysis;

import com.qualaza.lib.a.a.a.GridReducer;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.bet.event.BetListener;
import com.qualaza.lib.ui.widgets.ImageLoader;
import com.qualaza.lib.ui.widgets.LabeledIcon;
import com.qualaza.lib.ui.widgets.TabPage;
import com.qualaza.pfep.licence.LicenseManager;
import com.qualaza.pfep.ui.UiText;
import com.qualaza.pfep.ui.loading.LoadStateListener;

import java.awt.BorderLayout;

import javax.swing.JMenu;
import javax.swing.JPanel;

/** This class defines an analyser panel. */
public final class GamesPanel extends TabPage implements GridSelection {
	/** Visual data */
	/* Title */
	private LabeledIcon header2 = new LabeledIcon(Messages.translate(UiText.GAMES),
	ImageLoader.loadIcon("main/images/new/logo_pronostics.png"));
	 /* Contents */
	private GamesContentPanel content;
	
	/** 
	 * Creates a panel
	 * @param lic licence
	 * @param bg background flag
	 */
	public GamesPanel(LicenseManager lic, boolean bg) {
		/* Create the layout. */
		contentPanel.setLayout(new BorderLayout(5,5));
		/* Create the central panel. */
		content = new GamesContentPanel(lic, bg);
		// Every other method forwards to this content panel, so it has to exist before any of them
		// is called.
		contentPanel.add(content, BorderLayout.CENTER);
	}

	/** @see com.qualaza.lib.ui.widgets.TabPage */
	@Override
	protected final JPanel createToolbar() {
		// The toolbar belongs to the content panel; this page only hands it to the tab framework.
		return content.getToolbar();
	}
	
	/**
	 * Sets the panel title
	 * @param title title
	 */
	public final void setTitle(final String title) {
		this.content.setTitle(title);
	} 

	/**
	 * Retrieves the grid analyzer grid
	 * @return data grids
	 */
	public final GridReducer getCouponSet() {
		return this.content.getCouponSet();
	}

	/**
	 * Sets the load state listener.
	 * @param listener listener
	 */
	public final void setCouponSet(final LoadStateListener listener) {
		// This forwards only the load state listener; the coupon set itself is not touched.
		this.content.setLoadStateListener(listener);
	}
	
	/**
	 * Sets the bet listener.
	 * @param listener listener
	 */
	public final void setBetListener(final BetListener listener) {
		this.content.setBetListener(listener);
	}	
	
	/**
	 * Adds a menu to the menubar.
	 * @param load load menu
	 */
	public final void addLoadMenu(final JMenu load) {
		this.content.addLoadMenu(load);
	}
	
	/**
	 * Adds a menu to the menubar.
	 * @param create creation menu
	 */
	public final void addNewMenu(final JMenu create) {
		this.content.addNewMenu(create);
	}

	/**
	 * Adds a menu to the menubar.
	 * @param save menu
	 */
	public final void addSaveMenu(final JMenu save) {
		this.content.addSaveMenu(save);
	}	

	/**
	 * Adds a menu to the menubar.
	 * @param as menu
	 */
	public final void addSaveAsMenu(final JMenu as) {
		this.content.addSaveAsMenu(as);
	}	

	/**
	 * Returns the panel title.
	 * @return title
	 */
	@Override
	protected final String getTitle() {
		// The tab title is always the translated games text, whatever was passed to setTitle,
		// which only reaches the content panel.
		return  Messages.translate(UiText.GAMES);
	}
	
	/**
	 * Returns the panel key.
	 * @return key
	 */
	@Override
	protected final LabeledIcon getKey() {
		// The same header label instance is returned on every call; it is built once with the
		// panel.
		return this.header2;
	}	
	
	/**
	 * Returns <code>true</code> if the coupon is modified.
	 * @return modification flag
	 */
	public final boolean isModified() {
		return this.content.isModified();
	}
	
	/**
	 * Creates a new coupon.
	 */
	public final void newCoupon() {
		this.content.newCoupon();
	}

	/**
	 * Saves the current coupon from the current panel.
	 */
	public final void saveCoupon() {
		this.content.saveCoupon();
	}
	
	/**
	 * Saves the current coupon to a specified file
	 */
	public final void saveCouponAs() {
		this.content.saveCouponAs();
	}

	/**
	 * Loads a coupon
	 */
	public final void loadCoupon() {
		this.content.loadCoupon();
	}
}
