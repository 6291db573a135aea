package com.qualaza.lib.ui.toolbox;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * Fonctions annexes pour les Windows
 *
 */
public class DialogUtilities {
    
    private DialogUtilities() {
        // Constructeur privé car la classe n'est pas prévu pour être instanciée
    }

    /**
     * Center une fenêtre par rapport à un composant parent
     * @param windowToCenter La fenêtre à centrer
     * @param refComponent Le composant auquel la fenêtre sera centrée
     */
    public static void centerWindow(Window windowToCenter, Component refComponent) {
        centerWindow(windowToCenter, refComponent, new Dimension(0,0));
    }

    /**
     * Center la fenêtre par rapport à un composant parent
     *
     * @param windowToCenter La fenêtre à centrer
     * @param refComponent Le composant par rapport auquel la fenêtre sera centrée
    * @param additionalSize Nombre de pixels ajoutés à l'extérieur du composant de référence avant le centrage
     */
    public static void centerWindow(Window windowToCenter, Component refComponent, Dimension additionalSize) {
        // Falls back to the screen when there is no visible reference. Screen centering also shows
        // the window.
        if (refComponent == null || !refComponent.isShowing()) {
            // On centre par rapport à l'écran
            centerOnScreen(windowToCenter);
        }
        else {
            // On centre par rapport au composant parent
            Dimension dim1 = windowToCenter.getSize();
            // additionalSize enlarges the size only for this calculation, which moves the window
            // up and left by half that amount.
            dim1.width += additionalSize.width;
            dim1.height += additionalSize.height;
            Dimension dim2 = refComponent.getSize();
            Point pt1 = refComponent.getLocationOnScreen();
            // A reference lying entirely left of or above the screen origin uses screen centering
            // instead.
            if ((pt1.x + dim2.width <= 0) || (pt1.y + dim2.height <= 0)) {
                centerOnScreen(windowToCenter);
            }
            else {
                // With a reference at 100,100 sized 400x300 and a window of 200x100, the window
                // goes to 200,200.
                Point pt2 = new Point(pt1.x + (dim2.width - dim1.width)/2, pt1.y + (dim2.height - dim1.height)/2);
                windowToCenter.setLocation(pt2);
                // The window is always made visible here, as in centerOnScreen.
                windowToCenter.setVisible(true);
            }
        }
    }

    /**
     * Center la fenêtre par rapport à l'écran
     *
     * @param window La fenêtre à centrer
     */
    public static void centerOnScreen(Window window) {
        Dimension screenDim  = Toolkit.getDefaultToolkit().getScreenSize();
        window.setLocation( (int)(screenDim.getWidth() - window.getWidth()) / 2, (int)(screenDim.getHeight() - window.getHeight()) / 2);
        if(!window.isShowing()) {
            window.setVisible(true);
        }   
    }
    
}
