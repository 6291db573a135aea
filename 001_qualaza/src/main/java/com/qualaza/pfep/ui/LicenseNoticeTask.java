/*
 * Runs three notices in turn on the frame held by the owner thread's owner, reading all data from
 * that owner's client. First, when the server license is valid, it turns the option date into a
 * whole number of days left and offers to open the renewal page if 0 to 15 days remain. Then it
 * shows the server message as an information, warning, error or link dialog, where an error ends
 * the process. Last, it opens an image popup when the client supplies an image name. Each dialog
 * is modal, so each step waits until the user closes the one before.
 */
package com.qualaza.pfep.ui;

import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.dialog.ImageDialog;
import com.qualaza.lib.ui.toolbox.DialogUtilities;
import com.qualaza.lib.util.LogHelper;

import java.awt.Desktop;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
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
        // run reads the client and the frame through this owner, so it must not be null.
        this.owner = trd;
    }
    
    
    /**
     * Exécution de la tâche
     */
    public final void run() {
        
        /*-- Notification de fin d'option --*/
        if (this.owner.owner.qualazaLotoFootClient.IsServerLicenseValid()) {
            // The date is read as "yyyy-MM-dd HH:mm:ss" in UTC by parseDate below.
            String date = this.owner.owner.qualazaLotoFootClient.GetOptionDate();
            Date now = new Date();
            Date optDate = parseDate(date);
            // TimeUnit.convert truncates toward zero, so 36 hours ahead gives 1 day and 20 hours
            // ahead gives 0, which counts as "today".
            long delay = TimeUnit.DAYS.convert(
                    optDate.getTime() - now.getTime(), TimeUnit.MILLISECONDS);
            // A past date gives a negative delay and is skipped, and so is an unreadable date,
            // since parseDate returns the epoch. A date more than 15 days away is skipped too, so
            // only the last 16 whole days (0 to 15) raise a reminder.
            if ((delay < 0) || (delay > 15)) {
                /*-- Fin de notification --*/
                
            // Option qui expire bientôt
            } else {
                String title = ResourceManager.getString(ResourceKeyApp.INFO_OPTION_LIVESCORE);
                String message = "";
                // The text depends on the delay: 0 uses the "today" text, 1 the single-day text,
                // and 2 to 15 fill the day count into the plural format, for example 7 gives the
                // seven-days form.
                if (delay == 0) {
                    message += ResourceManager.getString(ResourceKeyApp.MESSAGE_OPTION_LIVESCORE_EXPIRATION_TODAY);
                } else if (delay == 1) {
                    message += ResourceManager.getString(ResourceKeyApp.MESSAGE_OPTION_LIVESCORE_EXPIRATION_1_DAY);
                } else {
                    message += String.format(ResourceManager.getString(
                        ResourceKeyApp.MESSAGE_OPTION_LIVESCORE_EXPIRATION_DAYS), delay);
                }
                // The renewal question always goes after the delay text, on its own line.
                message += "\n" + ResourceManager.getString(ResourceKeyApp.MESSAGE_OPTION_LIVESCORE_EXPIRATION_RENEW);
                // Only a YES answer leads on to the browser; NO or closing the dialog does nothing
                // more.
                int res = JOptionPane.showConfirmDialog(this.owner.owner.mainFrame, message, title, 
                        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                if (res == JOptionPane.YES_OPTION) {
                    try {
                        // A malformed address or a desktop that cannot browse throws here; the
                        // error is only logged, and the task goes on to the server message.
                        URL url = new URL(ResourceManager.getString(ResourceKeyApp.URL_QUALAZA_LICENSE_OPTION));
                        Desktop.getDesktop().browse(url.toURI());
                    } catch (Exception ex) {
                        LogHelper.log(ex);
                    }
                }
            }
        }
        
        /*-- Récupération  du message --*/
        String type = this.owner.owner.qualazaLotoFootClient.GetMessageType();
        // The message is read even when the option check above was skipped, since the two notices
        // do not depend on each other.
        String title = this.owner.owner.qualazaLotoFootClient.GetMessageTitle();
        String message = this.owner.owner.qualazaLotoFootClient.GetMessageText();
        String url = this.owner.owner.qualazaLotoFootClient.GetMessageUrl();
        
        /*-- Notification simple --*/
        if ("info".equals(type)) {
            // For "info", "warning" and "error" the server title is replaced by a local title;
            // only the "url" case keeps it.
            title = ResourceManager.getString(ResourceKey.INFORMATION);
            JOptionPane.showMessageDialog(this.owner.owner.mainFrame, 
                message, title, JOptionPane.INFORMATION_MESSAGE);
            
        /*-- Notification de warning --*/
        } else if ("warning".equals(type)) {
            title = ResourceManager.getString(ResourceKey.WARNING);
            JOptionPane.showMessageDialog(this.owner.owner.mainFrame, 
                    message, title, JOptionPane.WARNING_MESSAGE);
            
        /*-- Notification d'erreur bloquante --*/
        } else if ("error".equals(type)) {
            title = ResourceManager.getString(ResourceKey.ERROR);
            JOptionPane.showMessageDialog(this.owner.owner.mainFrame, 
                message, title, JOptionPane.ERROR_MESSAGE);
            // Exiting here ends the process once the user closes the error dialog, so the popup
            // below is never reached. Any type not matched by these four branches shows nothing.
            System.exit(-1);
            
        } else if ("url".equals(type)) {
            // The user is asked before the server address is opened; a failing address is only
            // logged.
            int res = JOptionPane.showConfirmDialog(this.owner.owner.mainFrame, 
                message, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (res == JOptionPane.YES_OPTION) {
                try {
                    URL link = new URL(url);
                    Desktop.getDesktop().browse(link.toURI());
                } catch (Exception ex) {
                    LogHelper.log(ex);
                }
            }
        }
        
        /*-- Tentative d'affichage du popup --*/
        title = this.owner.owner.qualazaLotoFootClient.GetPopupTitle();
        // The title variable is reused here for the popup title, replacing whatever the message
        // step left in it.
        String image = this.owner.owner.qualazaLotoFootClient.GetPopupImage();
        String link = this.owner.owner.qualazaLotoFootClient.GetPopupClick();
        
        // An empty image name means there is no popup; otherwise the dialog is built, then centred
        // over the main frame.
        if (!"".equals(image)) {
            DialogUtilities.centerWindow(new ImageDialog(this.owner.owner.mainFrame, title, image, link), this.owner.owner.mainFrame);
        }
    }

    /**
     * Reads the server's option date, given in UTC. An unreadable date is logged and read as long
     * past, so no reminder follows.
     */
    private static Date parseDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The zone is set to UTC so the parsed instant does not depend on the local machine's
        // zone.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(date);
        } catch (ParseException ex) {
            LogHelper.log(ex);
            return new Date(0);
        }
    }
}
