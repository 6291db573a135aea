/*
 * A button whose icon joins the caller's icon with an arrow drawn on its right. Releasing the
 * mouse over the arrow opens a popup with the sub-actions, and releasing it elsewhere runs the
 * default action. Mouse movement switches between a normal and a highlighted version of the merged
 * icon. The button is enabled only while at least one sub-action is enabled.
 */
package com.qualaza.lib.ui.toolbox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPopupMenu;

/**
 * Cette classe permet de creer un bouton lie a plusieurs actions
 * retenues dans son menu de choix secondaires. L utilisateur pourra
 * choisir l action qu il veut effectuer dans le menu contextuel.
 *
 */

public class ChoiceButton extends JButton {

    /**
     * Actions du menu de choix secondaires.
     */

    private AbstractAction[] mSubActions;

    /**
     * Action representee par le bouton de façon visuel
     * et effectuee lorsque l'utilisateur clique hors de la fleche.
     */
    private AbstractAction mDefaultAction;
    /**
     * True while the pointer is over the arrow, so the icon is swapped only when this state
     * changes.
     */
    private boolean mChoiceRolledOver = false;
    /**
     * Set as a side effect of getMergedIcons; the later call, for the highlighted arrow, leaves
     * its width here.
     */
    private int mArrowWidth;
    private Icon mIcon;
    private Icon mRolledIcon;

    public ChoiceButton(Icon icon, String text, AbstractAction[] choiceActions, AbstractAction defaultAction) {
        super(text, icon);
        setHorizontalTextPosition(CENTER);
        setVerticalTextPosition(BOTTOM);
        this.mSubActions = choiceActions;
        this.mDefaultAction = defaultAction;
        // Le bouton n'est pas opaque, pour se fondre dans le fond de l'interface.
        setOpaque(false);
        setLayout(new BorderLayout());

        this.mIcon = getMergedIcons(icon, text, "lib/images/button_arrow.png");
        this.mRolledIcon = getMergedIcons(icon, text, "lib/images/button_arrow_rolled.png");
        setIcon(this.mIcon);

        addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent e) {
                boolean test = isArrowRolledOver(e);
                // The icon and state are updated only when a Graphics is available, so the next
                // move tries again if none was.
                if (ChoiceButton.this.mChoiceRolledOver != test) {
                	Graphics g = ChoiceButton.this.getGraphics();
                	if (g != null) {
		                setIcon(test ? ChoiceButton.this.mRolledIcon : ChoiceButton.this.mIcon);
		                ChoiceButton.this.mChoiceRolledOver = test;
		                paintComponent(g);
		                g.dispose();
                	}
                }
            }
        });
        addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent mouseEvent) {
            	Graphics g = ChoiceButton.this.getGraphics();
            	if (g != null) {
                    ChoiceButton.this.mChoiceRolledOver = false;
                    setIcon(ChoiceButton.this.mIcon);
                    paintComponent(g);
                    g.dispose();
            	}
            }

            // When the default action is disabled, a release anywhere opens the popup so that the
            // enabled sub-actions can still be reached.
            public void mouseReleased(MouseEvent e) {
                if (ChoiceButton.this.mDefaultAction.isEnabled()) {
                    Dimension d = getSize();
                    if (isArrowRolledOver(e) && ChoiceButton.this.mSubActions != null) {
                        e.setSource(ChoiceButton.this);
                        // The popup is made at least as wide as the button and appears right below
                        // it.
                        int width = getPreferredSize().width;
                        showPopup(getPopupMenu(), e, width, 0);
                    } else{
                        ActionEvent e2 = new ActionEvent(ChoiceButton.this, 0, "");
                        ChoiceButton.this.mDefaultAction.actionPerformed(e2);
                    }
                } else { // No default action can be performed, show the popup menu
                    e.setSource(ChoiceButton.this);
                    int width = getPreferredSize().width;
                    showPopup(getPopupMenu(), e, width, 0);
                }
            }

        });
        // Any property change on a sub-action, including its enabled state, triggers a new check
        // of whether the button should be enabled.
        for (int i = 0; i < choiceActions.length; i++) {
            choiceActions[i].addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
                    updateDefaultButton();
                }
            });
        }
    }
    
    private void showPopup(JPopupMenu menu, MouseEvent e, int width, int offset) {
        Component comp = (Component)e.getComponent();
        Dimension dim = menu.getPreferredSize();
        dim.width = Math.max(dim.width, width);
        menu.setPreferredSize(dim);
        menu.show(comp, offset, comp.getSize().height);
    }

    /**
     * The merged icon is centred, so offset is the empty margin on each side. For example, a
     * button 100 wide with a 60-wide icon gives offset 20, and with a 12-wide arrow the arrow zone
     * starts after x = 68. A disabled button never reports the arrow.
     */
    private boolean isArrowRolledOver(MouseEvent e) {
        boolean result = false;
        Icon icon = getIcon();
        int w = icon.getIconWidth();
        Dimension dim = getSize();
        int offset = (dim.width - w) / 2;
        result = (e.getX() > dim.width - offset - mArrowWidth) && isEnabled();
        return result;
    }

    /**
     * For example, text 50 wide, a 32-wide icon and a 12-wide arrow give w = 50, an image 62 wide,
     * and the icon drawn at x = 9. The arrow sits flush right and both images are centred
     * vertically.
     */
    private Icon getMergedIcons(Icon buttonIcon, String text, String arrowKey) {
        Icon arrowIcon = new ImageIcon(ImageUtilities.getImage(arrowKey));
        this.mArrowWidth = arrowIcon.getIconWidth();
        int w = Math.max(getFontMetrics(getFont()).stringWidth(text), buttonIcon.getIconWidth());
        // Calcul de la nouvelle largeur p.r à la précédente.
        int w2 = w + mArrowWidth;
        int ximg = (w - buttonIcon.getIconWidth()) / 2;
        // L'image résultant aura la hauteur max des 2 images.
        int h = Math.max(buttonIcon.getIconHeight(), arrowIcon.getIconHeight());
        BufferedImage buff = new BufferedImage(w2, h, BufferedImage.TYPE_INT_ARGB);
        Graphics g = buff.createGraphics();
        buttonIcon.paintIcon(this, g, ximg, (h - buttonIcon.getIconHeight()) / 2);
        arrowIcon.paintIcon(this, g, w2 - arrowIcon.getIconWidth(), (h - arrowIcon.getIconHeight()) / 2);
        ImageIcon result = new ImageIcon(buff);
        return result;
    }

    private void updateDefaultButton() {
        boolean allDisabled = true;
        // The loop stops at the first enabled sub-action.
        for (int i = 0; allDisabled && i < mSubActions.length; i++) {
            if (mSubActions[i].isEnabled()) allDisabled = false;
        }
        setEnabled(!allDisabled);
    }

    /**
     * Each call builds a new popup from the current sub-actions. The popup is heavyweight, so it
     * can be shown over heavyweight components.
     */
    public JPopupMenu getPopupMenu() {
        JPopupMenu mPopupMenu = new JPopupMenu(getText());
        mPopupMenu.setLightWeightPopupEnabled(false);

        if (mSubActions != null) {
            for (int i = 0; i < mSubActions.length; i++)
                mPopupMenu.add(mSubActions[i]);
            return mPopupMenu;
        } else
            return mPopupMenu;
    }

    public JButton getMainButton() {
        return this;
    }

    public AbstractAction[] getSubActions() {
        return mSubActions;
    }

}
