package com.qualaza.pfep.ui;

import com.qualaza.lib.core.export.ExportUtils;
import com.qualaza.lib.ui.MessageKey;
import com.qualaza.lib.ui.Messages;
import com.qualaza.lib.ui.popup.PopupWindow;

import java.awt.Desktop;
import java.net.URL;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;

/**
 * Tâche de notification des messages et des options de la licence
 *
 */
final class LicenseNoticeTask implements Runnable {

    /**
     * Objet parrent
     */
    private BackgroundLoaderThread owner;
    
    
    /**
     * Constructeur la classe
     * @param trd : objet parrent
     */
    LicenseNoticeTask(BackgroundLoaderThread trd) {
        // run reads the session, window and frame through this owner, so it must not be null.
        this.owner = trd;
    }
    
    
    /**
     * Exécution de la tâche
     */
    public final void run() {
        
        /*-- Notification de fin d'option --*/
        if (this.owner.owner.session.isFullLicence()) {
            // Steps run in order: the option expiry reminder, then the server message, then the
            // popup. An "error" message ends the process, so no popup follows it.
            String date = this.owner.owner.session.getOptionDate();
            Date now = new Date();
            Date optDate = ExportUtils.parseDate(date);
            // Whole days, truncated toward zero. An option ending 36 hours from now gives 1, and
            // one that ended 12 hours ago still gives 0.
            long delay = TimeUnit.DAYS.convert(
                    optDate.getTime() - now.getTime(), TimeUnit.MILLISECONDS);
            // Only an option ending within 0 to 15 days is announced.
            if ((delay < 0) || (delay > 15)) {
                /*-- Fin de notification --*/
                
            // Option qui expire bientôt
            } else {
                String title = Messages.get(AppMessageKey.INFO_OPTION_LIVESCORE);
                String message = "";
                if (delay == 0) {
                    message += Messages.get(AppMessageKey.MESSAGE_OPTION_LIVESCORE_EXPIRATION_TODAY);
                } else if (delay == 1) {
                    message += Messages.get(AppMessageKey.MESSAGE_OPTION_LIVESCORE_EXPIRATION_1_DAY);
                } else {
                    message += String.format(Messages.get(
                        AppMessageKey.MESSAGE_OPTION_LIVESCORE_EXPIRATION_DAYS), delay);
                }
                message += "\n" + Messages.get(AppMessageKey.MESSAGE_OPTION_LIVESCORE_EXPIRATION_RENEW);
                // Blocks until the user answers; only YES opens the renewal page.
                int res = JOptionPane.showConfirmDialog(this.owner.owner.window, message, title, 
                        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                if (res == JOptionPane.YES_OPTION) {
                    try {
                        URL url = new URL(Messages.get(AppMessageKey.URL_QUALAZA_LICENSE_OPTION));
                        Desktop.getDesktop().browse(url.toURI());
                    } catch (Exception ex) {
                        ExportUtils.logError(ex);
                    }
                }
            }
        }
        
        /*-- Récupération  du message --*/
        String type = this.owner.owner.session.getMessageType();
        String title = this.owner.owner.session.getMessageTitle();
        String message = this.owner.owner.session.getMessageText();
        String url = this.owner.owner.session.getMessageUrl();
        
        /*-- Notification simple --*/
        if ("info".equals(type)) {
            // For info, warning and error, the server title is replaced by the localized one; only
            // "url" keeps it.
            title = Messages.get(MessageKey.INFORMATION);
            JOptionPane.showMessageDialog(this.owner.owner.window, 
                message, title, JOptionPane.INFORMATION_MESSAGE);
            
        /*-- Notification de warning --*/
        } else if ("warning".equals(type)) {
            title = Messages.get(MessageKey.WARNING);
            JOptionPane.showMessageDialog(this.owner.owner.window, 
                    message, title, JOptionPane.WARNING_MESSAGE);
            
        /*-- Notification d'erreur bloquante --*/
        } else if ("error".equals(type)) {
            title = Messages.get(MessageKey.ERROR);
            JOptionPane.showMessageDialog(this.owner.owner.window, 
                message, title, JOptionPane.ERROR_MESSAGE);
            // Reached only after the user closes the modal error dialog; the application ends with
            // status -1.
            System.exit(-1);
            
        } else if ("url".equals(type)) {
            int res = JOptionPane.showConfirmDialog(this.owner.owner.window, 
                message, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (res == JOptionPane.YES_OPTION) {
                try {
                    URL link = new URL(url);
                    Desktop.getDesktop().browse(link.toURI());
                } catch (Exception ex) {
                    ExportUtils.logError(ex);
                }
            }
        }
        
        /*-- Tentative d'affichage du popup --*/
        title = this.owner.owner.session.getPopupTitle();
        String image = this.owner.owner.session.getPopupImage();
        String link = this.owner.owner.session.getPopupClick();
        
        // Only an empty image string skips the popup.
        if (!"".equals(image)) {
            ExportUtils.showPopup(new PopupWindow(this.owner.owner.frame, title, image, link));
        }
    }
}
