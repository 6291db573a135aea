/*
 * Collects the details for publishing the current grid set to an online account and then runs the
 * upload. The constructor reads the account link from the shared client and builds either the
 * login fields or a prompt to link an account; upload is enabled only when an account is linked.
 * Button clicks go through actionPerformed, which stores the typed password and then runs the test
 * or upload handler. The upload handler checks the input, logs in, builds an XML document into
 * mDoc and starts UploadThread. The worker posts mDoc, shows the server reply on the event thread
 * and clears mUploadThread when done, so another upload can start.
 */
package com.qualaza.pfep.ui.grid;

import com.qualaza.lib.business.logic.lotofoot.LotoFootStudio;
import com.qualaza.lib.business.model.lotofoot.GridInfo;
import com.qualaza.lib.business.model.lotofoot.SingleLotoFootGrid;
import com.qualaza.lib.ui.ResourceKey;
import com.qualaza.lib.ui.ResourceManager;
import com.qualaza.lib.ui.laf.ButtonFactory;
import com.qualaza.lib.ui.laf.CustomTitledBorder;
import com.qualaza.lib.ui.laf.LookAndFeelManager;
import com.qualaza.lib.ui.laf.PfepComboButton;
import com.qualaza.lib.ui.toolbox.CancellableDialog;
import com.qualaza.lib.ui.toolbox.ImageUtilities;
import com.qualaza.lib.ui.toolbox.SpringLayout;
import com.qualaza.lib.util.HttpUtilities;
import com.qualaza.lib.util.LogHelper;
import com.qualaza.pfep.ui.ResourceKeyApp;
import com.qualaza.pfep.util.QualazaLotoFootClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DialogExportEspaceClient extends CancellableDialog implements ActionListener
{
	private LotoFootStudio			mLotoFootStudio;
	private QualazaLotoFootClient	mQualazaLotoFootClient;
	/**
	 * Holds the file name with the extension stripped, used to prefill the game name field.
	 */
	private String					mCurrentFileName;

	private PfepComboButton			mAccessibility;
	private JTextField				mGameName;
	private JTextField				mPseudo;
	private JPasswordField			mPassword;
	private JCheckBox				mOpenGameURL;
	private JCheckBox				mSavePassword;
	/**
	 * Built on the event thread by OnButtonUpload and read by UploadThread; it is assigned before
	 * the thread starts.
	 */
	private Document				mDoc				= null;
	/**
	 * Non-null while an upload runs, which blocks a second start until onUploadFinished clears it
	 * on the event thread.
	 */
	private UploadThread			mUploadThread		= null;
	/**
	 * Carries the server's message text from the worker to the dialogs it queues on the event
	 * thread.
	 */
	private String					mUploadMessage		= "";

	private JButton					mButtonCancel, mButtonUpload, mButtonTest, mButtonAccessToEspaceClient;

	public DialogExportEspaceClient(Window owner, LotoFootStudio lotoFootStudio, QualazaLotoFootClient qualazaLotoFootClient, String currentFileName)
	{
		super(owner, ResourceManager.getString(ResourceKeyApp.DIALOG_EXPORT_ESPACE_CLIENT_TITLE), Dialog.ModalityType.APPLICATION_MODAL);
		mLotoFootStudio = lotoFootStudio;
		mQualazaLotoFootClient = qualazaLotoFootClient;
		// replace removes every occurrence, so "match.pfep" becomes "match".
		mCurrentFileName = currentFileName.replace(".pfep", "");

		mAccessibility = new PfepComboButton()
		{
			public Dimension getPreferredSize()
			{
				Dimension res = super.getPreferredSize();
				// Only the height is fixed at 25 pixels; the width stays as the superclass
				// computed it.
				res.height = 25;
				return res;
			}
		};
		// Item order matters: OnButtonUpload maps indices 0 to 3 onto access codes, so adding or
		// moving an entry changes the value that is sent.
		mAccessibility.addItem("Priv\u00e9");
		mAccessibility.addItem("Public");
		mAccessibility.addItem("Public Live");
		mAccessibility.addItem("Public Rapports");
		// Defaults to the third entry, which is sent as public_live.
		mAccessibility.setSelectedIndex(2);

		JPanel tmp = new JPanel(new SpringLayout(SpringLayout.Type.HORIZONTAL, 2));
		tmp.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		tmp.add(new JLabel(ResourceManager.getString(ResourceKeyApp.STATIC_ACCESSIBILITY) + " : "));
		tmp.add(mAccessibility);

		mGameName = new JTextField(mCurrentFileName, 16);
		JPanel tmp2 = new JPanel(new SpringLayout(SpringLayout.Type.HORIZONTAL, 2));
		tmp2.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		tmp2.add(new JLabel(ResourceManager.getString(ResourceKeyApp.STATIC_LOGIN_NAME) + " : "));
		tmp2.add(mGameName);

		JLabel dummyLabel = new JLabel("");
		mOpenGameURL = new JCheckBox(ResourceManager.getString(ResourceKeyApp.OPEN_GAME_URL_AFTER_UPLOAD));

		JPanel leftNorthPanel = new JPanel(new GridLayout(4, 2, 5, 10));
		leftNorthPanel.setBorder(CustomTitledBorder.getOptionBorder(ResourceManager.getString(ResourceKeyApp.STATIC_GAME_INFO)));
		leftNorthPanel.add(tmp2);
		leftNorthPanel.add(tmp);
		leftNorthPanel.add(dummyLabel);
		leftNorthPanel.add(mOpenGameURL);

		String forumUserName = "";
		String forumPassword = "";
		// A user id of -1 means the account link is not known yet, so license info and saved
		// preferences are loaded first. An IOException is only logged, and the id is checked again
		// below.
		if (mQualazaLotoFootClient.GetForumUserId()==-1)
		{
			try
			{
				mQualazaLotoFootClient.GetLicenseInfo();
				QualazaLotoFootClient.LoadFromPreferences();
			} catch (IOException e)
			{
				LogHelper.log(e);
			}
		}
		boolean licenseAssociated = false;
		// Only a positive id counts as linked; 0 or a remaining -1 leaves the fields empty and
		// switches to the not-linked layout.
		if ( mQualazaLotoFootClient.GetForumUserId()>0 )
		{
			forumUserName = mQualazaLotoFootClient.GetForumUserName();
			forumPassword = QualazaLotoFootClient.GetForumPassword();
			licenseAssociated = true;
		}
		
		mPseudo = new JTextField(forumUserName, 12);
		tmp = new JPanel(new SpringLayout(SpringLayout.Type.HORIZONTAL, 2));
		tmp.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		tmp.add(new JLabel("Votre pseudo : "));
		tmp.add(mPseudo);

		mPassword = new JPasswordField(forumPassword, 12);
		tmp2 = new JPanel(new SpringLayout(SpringLayout.Type.HORIZONTAL, 2));
		tmp2.setBackground(LookAndFeelManager.mainPanelBackgroundColor);
		tmp2.add(new JLabel("Mot de passe : "));
		tmp2.add(mPassword);

		mSavePassword = new JCheckBox(ResourceManager.getString(ResourceKeyApp.SAVE_PASSWORD));
		mSavePassword.setSelected(QualazaLotoFootClient.GetSavePassword());

		mButtonTest = ButtonFactory.getBlueButton(ResourceManager.getString(ResourceKeyApp.TEST_YOUR_LOGIN), ImageUtilities.getIcon("main/images/new/btn_profil.png"));

		JPanel rightNorthPanel = new JPanel(new GridLayout(4, 2, 5, 10));
		rightNorthPanel.setBorder(CustomTitledBorder.getOptionBorder(ResourceManager.getString(ResourceKeyApp.STATIC_LOGIN_INFO)));
		rightNorthPanel.add(tmp);
		rightNorthPanel.add(tmp2);
		rightNorthPanel.add(mSavePassword);
		rightNorthPanel.add(mButtonTest);

		// When no account is linked, the login panel built above is discarded and replaced by a
		// message and a button that opens the license page in the browser.
		// mButtonAccessToEspaceClient is created only on this path.
		if (licenseAssociated == false)
		{
			rightNorthPanel = new JPanel(new GridLayout(2, 1, 5, 10));
			rightNorthPanel.setBorder(CustomTitledBorder.getOptionBorder(ResourceManager.getString(ResourceKeyApp.STATIC_LOGIN_INFO)));
			JLabel label = new JLabel(ResourceManager.getString(ResourceKeyApp.STATIC_FORUM_ACCOUNT_NOT_LINKED));
			rightNorthPanel.add(label);
			JPanel rightPanel = new JPanel(new GridBagLayout());
			rightPanel.setBackground(Color.WHITE);
			mButtonAccessToEspaceClient = new JButton(ResourceManager.getString(ResourceKeyApp.BUTTON_ACCESS_TO_ESPACE_CLIENT));
			mButtonAccessToEspaceClient.addActionListener(this);
			GridBagConstraints c = new GridBagConstraints();
			rightPanel.add(mButtonAccessToEspaceClient, c);
			rightNorthPanel.add(rightPanel);
		}

		JPanel northPanel = new JPanel(new BorderLayout(5, 5));
		northPanel.add(leftNorthPanel, BorderLayout.WEST);
		northPanel.add(rightNorthPanel, BorderLayout.EAST);

		mButtonCancel = new JButton(ResourceManager.getString(ResourceKey.CANCEL), ImageUtilities.getIcon("lib/images/new/btn_annuler.png"));
		mButtonUpload = ButtonFactory.getOrangeButton(ResourceManager.getString(ResourceKeyApp.BUTTON_ESPACE_CLIENT_UPLOAD), ImageUtilities.getIcon("main/images/new/btn_transferer.png"),
														ImageUtilities.getIcon("main/images/new/btn_transferer_greyed.png"));
		// Upload stays disabled unless the license is linked to an account.
		mButtonUpload.setEnabled(licenseAssociated);

		JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		// FlowLayout ignores the BorderLayout constraints, so the add order alone places Cancel to
		// the left of Upload.
		toolbar.add(mButtonCancel, BorderLayout.WEST);
		toolbar.add(mButtonUpload, BorderLayout.CENTER);

		Container cont = getContentPane();
		JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		cont.add(mainPanel);
		mainPanel.add(northPanel, BorderLayout.NORTH);
		mainPanel.add(toolbar, BorderLayout.SOUTH);

		mButtonCancel.addActionListener(this);
		mButtonUpload.addActionListener(this);
		mButtonTest.addActionListener(this);
		// With false, UpdateData stores nothing; only the true branch writes the password.
		UpdateData(false);
		pack();
		QualazaLotoFootClient.getCurrent().sendPageView("exportflashcode/", "ExportFlashcode");
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (source == mButtonTest)
		{
			// The password is stored through SetForumPassword before the handler runs, so the
			// client holds what is currently typed when the handler connects.
			UpdateData(true);
			OnButtonTest();
		} else if (source == mButtonCancel)
		{
			cancel();
		} else if (source == mButtonAccessToEspaceClient)
		{
			try
			{
				URL url = new URL("http://www.sports-grid.example/fr/pfep/infos-licence/");
				Desktop.getDesktop().browse(url.toURI());
			} catch (Exception ex)
			{
				LogHelper.log(ex);
			}
		} else if (source == mButtonUpload)
		{
			UpdateData(true);
			OnButtonUpload();
		}
	}

	/**
	 * With update true, copies the password field into the client's static forum password; the
	 * pseudo is read but not kept. With false it does nothing.
	 */
	private void UpdateData(boolean update)
	{
		if (update)
		{
			mPseudo.getText();
			String password = mPassword.getText();
			QualazaLotoFootClient.SetForumPassword(password);
		}
	}

	private void update()
	{
		UpdateData(true);
		UpdateData(false);
	}

	private void OnButtonTest()
	{
		String pseudo = mPseudo.getText();
		String password = mPassword.getText();

		// The pseudo must match the forum user name already tied to the license. A mismatch shows
		// an error that names the expected user instead of attempting a login.
		if ( !mQualazaLotoFootClient.GetForumUserName().equals(pseudo) )
		{
			String message = String.format(ResourceManager.getString(ResourceKeyApp.MESSAGE_CONNEXION_PSEUDO_INVALID), mQualazaLotoFootClient.GetForumUserName());
			String info = ResourceManager.getString(ResourceKey.ERROR);
			JOptionPane.showMessageDialog(this, message, info, JOptionPane.ERROR_MESSAGE);
		} else if (password.equals(""))
		{
			String message = ResourceManager.getString(ResourceKeyApp.MESSAGE_EXPORT_ESPACE_CLIENT_NO_PASSWORD);
			String info = ResourceManager.getString(ResourceKey.INFORMATION);
			JOptionPane.showMessageDialog(this, message, info, JOptionPane.INFORMATION_MESSAGE);
		} else
		{
			// Only success is reported here; when the connection fails, this method shows no
			// dialog.
			boolean success = mQualazaLotoFootClient.ConnectToForum(this, mSavePassword.isSelected());
			if (success)
			{
				String info = ResourceManager.getString(ResourceKey.INFORMATION);
				String message = ResourceManager.getString(ResourceKeyApp.MESSAGE_CONNEXION_SUCCESS);
				JOptionPane.showMessageDialog(this, message, info, JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}

	private void OnButtonUpload()
	{
		String password = mPassword.getText();

		// Recomposed multiple grids take priority over reduced single grids. For example, 0
		// recomposed and 12 reduced gives 12, and 0 of both leaves 0.
		int nbGrids = 0;
		if (mLotoFootStudio.GetNbRecomposedMultipleGrids() > 0)
			nbGrids = mLotoFootStudio.GetNbRecomposedMultipleGrids();
		else if (mLotoFootStudio.GetNbReducedSingleGrids() > 0)
			nbGrids = mLotoFootStudio.GetNbReducedSingleGrids();

		if (password.equals(""))
		{
			String message = ResourceManager.getString(ResourceKeyApp.MESSAGE_EXPORT_ESPACE_CLIENT_NO_PASSWORD);
			String info = ResourceManager.getString(ResourceKey.INFORMATION);
			JOptionPane.showMessageDialog(this, message, info, JOptionPane.INFORMATION_MESSAGE);
		} else if (nbGrids > mQualazaLotoFootClient.GetNbMaxGrids())
		{
			String message = String.format(ResourceManager.getString(ResourceKeyApp.MESSAGE_EXPORT_ESPACE_CLIENT_TOO_MANY_GRIDS, mQualazaLotoFootClient.GetNbMaxGrids(), nbGrids));
			String warning = ResourceManager.getString(ResourceKey.WARNING);
			JOptionPane.showMessageDialog(this, message, warning, JOptionPane.WARNING_MESSAGE);
		} else
		{
			// Login happens before the grid-info and license checks, and a failed login ends the
			// method without a message from here.
			boolean success = mQualazaLotoFootClient.ConnectToForum(this, mSavePassword.isSelected());
			if (success)
			{
				// Always -1 here, and sent as the id element.
				int pronoId = -1;
				int userId = mQualazaLotoFootClient.GetForumUserId();
				GridInfo gridInfo = mLotoFootStudio.GetGridInfo();
				// A grid id of -1 stops the upload with an explanatory message.
				if ( gridInfo.GetId()==-1 )
				{
					String message = ResourceManager.getString(ResourceKeyApp.MESSAGE_EXPORT_ESPACE_CLIENT_CONDITION);
					String info = ResourceManager.getString(ResourceKey.INFORMATION);
					JOptionPane.showMessageDialog(this, message, info, JOptionPane.INFORMATION_MESSAGE);
				} else if ( !mQualazaLotoFootClient.IsServerLicenseValid() )
				{
					String message = ResourceManager.getString(ResourceKeyApp.MESSAGE_EXPORT_ESPACE_CLIENT_LICENCE);
					String info = ResourceManager.getString(ResourceKey.INFORMATION);
					JOptionPane.showMessageDialog(this, message, info, JOptionPane.INFORMATION_MESSAGE);
				} else
				{
					String gridType = gridInfo.GetType().toLowerCase();
					int gridId = gridInfo.GetId();
					String categorie = new String("perso");
					int selectedIndex = mAccessibility.getSelectedIndex();
					String access = new String("private"); // private
					// Indices 0 to 3 follow the combo order. Any other index, such as -1 when
					// nothing is selected, keeps the private default.
					switch (selectedIndex)
					{
					case 0:
						access = new String("private");
						break;
					case 1:
						access = new String("public");
						break;
					case 2:
						access = new String("public_live");
						break;
					case 3:
						access = new String("public_rapport");
						break;
					}
					String name = mGameName.getText();
					int nbMatch = SingleLotoFootGrid.GetNbMatchToShowInGrid();
					try
					{
						DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
						DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

						// root elements
						Document doc = docBuilder.newDocument();
						// Each value becomes a child element of the pfep root in a fixed order:
						// id, user_id, type, grid_id, category, name, access, nb_grids, nb_matchs,
						// then grids.
						Element rootElement = doc.createElement("pfep");
						doc.appendChild(rootElement);

						Element id = doc.createElement("id"); // id
						id.appendChild(doc.createTextNode(Integer.toString(pronoId)));
						rootElement.appendChild(id);
						Element elementUserId = doc.createElement("user_id"); // user_id
						elementUserId.appendChild(doc.createTextNode(Integer.toString(userId)));
						rootElement.appendChild(elementUserId);
						Element elementType = doc.createElement("type"); // type
						elementType.appendChild(doc.createTextNode(gridType));
						rootElement.appendChild(elementType);
						Element elementGridId = doc.createElement("grid_id"); // grid_id
						elementGridId.appendChild(doc.createTextNode(Integer.toString(gridId)));
						rootElement.appendChild(elementGridId);
						Element elementCategory = doc.createElement("category"); // category
						elementCategory.appendChild(doc.createTextNode(categorie));
						rootElement.appendChild(elementCategory);
						Element elementName = doc.createElement("name"); // name
						elementName.appendChild(doc.createTextNode(name));
						rootElement.appendChild(elementName);
						Element elementAccess = doc.createElement("access"); // access
						elementAccess.appendChild(doc.createTextNode(access));
						rootElement.appendChild(elementAccess);
						Element elementNbGrids = doc.createElement("nb_grids"); // nb_grids
						elementNbGrids.appendChild(doc.createTextNode(Integer.toString(nbGrids)));
						rootElement.appendChild(elementNbGrids);
						Element elementNbMatchs = doc.createElement("nb_matchs"); // nb_matchs
						elementNbMatchs.appendChild(doc.createTextNode(Integer.toString(nbMatch)));
						rootElement.appendChild(elementNbMatchs);

						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						// The writer uses the platform default charset, and baos.toString decodes
						// with the same default, so the text round-trips on one machine.
						OutputStreamWriter osw = new OutputStreamWriter(baos);
						mLotoFootStudio.ExportTxtFinalGrids(osw);
						// Closing flushes the writer's buffer into baos; reading baos before this
						// point could miss the last characters.
						osw.close();
						Element elementGrids = doc.createElement("grids"); // grids
						elementGrids.appendChild(doc.createTextNode(baos.toString()));
						rootElement.appendChild(elementGrids);

						// Stored in a field so the worker can read it; it must be set before
						// uploadGame starts the thread.
						mDoc = doc;

						uploadGame();
					} catch (Exception ex)
					{
						String message = ex.getMessage();
						String info = ResourceManager.getString(ResourceKey.ERROR);
						JOptionPane.showMessageDialog(this, message, info, JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		}
	}

	protected void uploadGame()
	{
		// Ignores the call while an upload is running; the wait cursor stays until
		// onUploadFinished restores it.
		if (mUploadThread == null)
		{
			mUploadThread = new UploadThread();
			mUploadThread.start();
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
	}

	public class UploadThread extends Thread
	{
		public void run()
		{
			try
			{
				// The session id goes in the query string and mDoc is sent as the body; the reply
				// is parsed as a DOM document.
				Document domResponse = HttpUtilities.postDOMDocumentAsFile("http://www.sports-grid.example/fr/pfep/api/export_to_espace_client.php?sid=" + mQualazaLotoFootClient.GetSessionId(), mDoc);
				// Only the first element of each tag is read. A missing tag makes item(0) null and
				// a non-numeric id throws NumberFormatException; both end in the generic catch,
				// which only logs.
				String status = domResponse.getElementsByTagName("status").item(0).getTextContent();
				String message = domResponse.getElementsByTagName("message").item(0).getTextContent();
				int pfepUserPronoId = Integer.parseInt(domResponse.getElementsByTagName("pfep_user_prono_id").item(0).getTextContent());
				String pfepUserPronoURL = domResponse.getElementsByTagName("prono_url").item(0).getTextContent();

				mUploadMessage = message;
				if (status.equals("ok"))
				{
					// The returned id is stored on the studio only when the status is ok.
					mLotoFootStudio.SetPfepUserPronoId(pfepUserPronoId);
					if (mOpenGameURL.isSelected())
					{
						try
						{
							URL url = new URL(pfepUserPronoURL);
							String protocol = url.getProtocol();
							// Only http or https URLs are opened; any other protocol is skipped,
							// but the dialog is still disposed.
							if ("http".equalsIgnoreCase(protocol) || "https".equalsIgnoreCase(protocol))
								Desktop.getDesktop().browse(url.toURI());
							dispose();
						} catch (Exception ex)
						{
							LogHelper.log(ex);
						}
					}

					// Dialogs are queued on the event thread because this code runs on the worker.
					// Each status branch shows the message and then closes the dialog.
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							String info = ResourceManager.getString(ResourceKey.INFORMATION);
							DialogExportEspaceClient.this.onMessage(mUploadMessage, info, JOptionPane.INFORMATION_MESSAGE);
							DialogExportEspaceClient.this.dispose();
						}
					});
				} else if (status.equals("warning"))
				{
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							String info = ResourceManager.getString(ResourceKey.WARNING);
							DialogExportEspaceClient.this.onMessage(mUploadMessage, info, JOptionPane.WARNING_MESSAGE);
							DialogExportEspaceClient.this.dispose();
						}
					});
				} else
				{
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							String info = ResourceManager.getString(ResourceKey.ERROR);
							DialogExportEspaceClient.this.onMessage(mUploadMessage, info, JOptionPane.ERROR_MESSAGE);
							DialogExportEspaceClient.this.dispose();
						}
					});
				}
			} catch (IOException e)
			{
				LogHelper.log(e);
				final String error = ResourceManager.getString(ResourceKey.ERROR);
				final String message = ResourceManager.getString(ResourceKeyApp.ERROR_DOWNLOADING_GRID);
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						onMessage(message, error, JOptionPane.ERROR_MESSAGE);
					}
				});
			} catch (Exception e)
			{
				LogHelper.log(e);
			} finally
			{
				// Runs on every path, so mUploadThread is cleared on the event thread and the
				// cursor restored, which allows another upload.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						onUploadFinished();
					}
				});
			}
		}
	};

	/**
	 * Shared helper that lets the inner runnables show a dialog parented on this window.
	 */
	private void onMessage(String message, String title, int type)
	{
		JOptionPane.showMessageDialog(this, message, title, type);
	}

	private void onUploadFinished()
	{
		mUploadThread = null;
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
};
