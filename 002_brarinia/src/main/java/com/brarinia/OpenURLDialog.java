package com.brarinia;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * A short modal dialog for specifing a URL (or path) to the media file to open.
 * Similar to the regular Windows Media Player "Open URL" dialog.
 */

public class OpenURLDialog extends JDialog {

	private static final long serialVersionUID = 8363335518909010536L;
	//Possible return options represented by integers.
	/**
	 * Indicates Cancel button.
	 */
	public static final int CANCEL_OPTION  = 0;
	/**
	 * Indicates OK button.
	 */
	public static final int OK_OPTION  = 1;
	/**
	 * Indicates Browse button.
	 */
	public static final int BROWSE_OPTION  = 2;
	
	/*URL entered in text field. Initialized to an empty String.*/
	private String url = "";
	
	//Option chosen in dialog: Cancel, OK, or Browse button.
	/*Initialized to CANCEL_OPTION.*/
	private int returnValue = CANCEL_OPTION;
	
	
	private JPanel jContentPane = null;
	private JTextArea jTextArea = null;
	private JPanel lowerPanel = null;
	private JPanel centerPanel = null;
	private JButton buttonOK = null;
	private JButton buttonCancel = null;
	private JButton buttonBrowse = null;
	private JLabel openText = null;
	private JTextField jTextField = null;
	private JPanel upperPanel = null;
	private JPanel bottomPadding = null;
	private JPanel rightPadding = null;
	private JPanel topPadding = null;
	
	/**
	 * Creates a <code>OpenURLDialog</code> object with no frame or title.
	 */
	public OpenURLDialog() {  	
		super();
		initialize();
	}
	/**
	 * Creates a <code>OpenURLDialog</code> object with the specified owner frame and no title.
	 * @param owner the <code>Frame</code> from which the dialog is displayed
	 */
	public OpenURLDialog(Frame owner) {
		super(owner);
		initialize();
	}
	/**
	 * Creates a <code>OpenURLDialog</code> object with the specified <code>Frame</code> and modality settings,
	 * and a blank title.
	 * @param owner the <code>Frame</code> from which the dialog is displayed
	 * @param modal <code>true</code> for modal, <code>false</code> for modeless
	 */
	public OpenURLDialog(Frame owner, boolean modal) {
		super(owner, modal);
		initialize();
	}
	/**
	 * Creates a <code>OpenURLDialog</code> object with the specified <code>Frame</code> and title,
	 * and a modeless setting.
	 * @param owner the <code>Frame</code> from which the dialog is displayed
	 * @param title the <code>String</code> to display in the dialog's title bar
	 */
	public OpenURLDialog(Frame owner, String title) {
		super(owner, title);
		initialize();
	}
	/**
	 * Creates a <code>OpenURLDialog</code> object with the specified frame, title, and modality settings.
	 * @param owner the Frame from which the dialog is displayed
	 * @param title the String to display in the dialog's title bar
	 * @param modal <code>true</code> for modal, <code>false</code> for modeless
	 */
	public OpenURLDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		initialize();
	}
	/**
	 * Creates a <code>OpenURLDialog</code> object with the specified <code>Frame</code> and title,
	 * modality settings and, <code>GraphicsConfiguration</code> values.
	 * @param owner the <code>Frame</code> from which the dialog is displayed
	 * @param title the <code>String</code> to display in the dialog's title bar
	 * @param modal <code>true</code> for modal, <code>false</code> for modeless
	 * @param gc the <code>GraphicsConfiguration</code> of the target screen device
	 */
	public OpenURLDialog(Frame owner, String title, boolean modal, GraphicsConfiguration gc) {
		super(owner, title, modal, gc);
		initialize();
	}
	/**
	 * Displays <code>OpenURLDialog</code> in a modal state.
	 * @return integer value which represents the option selected (CANCEL_OPTION, OK_OPTION, BROWSE_OPTION)
	 */
	public int showDialog() {
		// Modality must be set before showing. Only then does setVisible block until a button
		// hides the dialog, so returnValue is read after the user has chosen.
		setModal(true);
		// This call returns once the dialog is hidden. returnValue is reset to CANCEL_OPTION, so
		// closing the window reports Cancel. The text is copied only on OK;
		// otherwise url keeps its earlier value.
		returnValue = CANCEL_OPTION;
		setVisible(true);
		//Set URL field to the determined value from user
		if(returnValue == OK_OPTION)
			url = jTextField.getText();
		//Kill dialog
		dispose();
		//Return value represents User selected option 
		return returnValue;  
	}
	/**
	 * Returns the URL that the user selected.
	 * @return URL specified by user
	 */
	public String getURL(){
		// This is meaningful only after showDialog returned OK_OPTION, because the field's text is
		// copied then rather than read live.
		return url;
	}
	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// The size is fixed and pack() is not called, so preferred sizes only divide up these 382
		// by 128 pixels.
		this.setSize(382, 128);
		this.setTitle("Open URL");
		this.setBackground(SystemColor.activeCaptionBorder);
		this.setContentPane(getJContentPane());
	}
	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// Each getter builds its component on the first call and returns the same instance
		// afterwards, so the tree is assembled once.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getUpperPanel(), BorderLayout.NORTH);
			jContentPane.add(getCenterPanel(), BorderLayout.CENTER);
			jContentPane.add(getLowerPanel(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}
	/**
	 * This method initializes jTextArea
	 * 
	 * @return javax.swing.JTextArea
	 */
	private JTextArea getJTextArea() {
		if (jTextArea == null) {
			jTextArea = new JTextArea();
			jTextArea.setLineWrap(true);
			jTextArea.setEditable(false);
			jTextArea.setEnabled(true);
			jTextArea.setToolTipText("");
			jTextArea.setText("Enter the URL, or path to a media file on the Internet, your computer, or your network that you want to play.");
			jTextArea.setWrapStyleWord(true);
			jTextArea.setFont(new Font("Tahoma", Font.PLAIN, 11));
			jTextArea.setBackground(SystemColor.activeCaptionBorder);
			// The read-only, non-opaque text area serves as a wrapping label, and the panel
			// background shows through it.
			jTextArea.setOpaque(false);
		}
		return jTextArea;
	}
	/**
	 * This method initializes lowerPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getLowerPanel() {
		if (lowerPanel == null) {
			lowerPanel = new JPanel();
			lowerPanel.setBackground(SystemColor.activeCaptionBorder);
			// The default FlowLayout centers the buttons left to right in the order they are
			// added.
			lowerPanel.add(getButtonOK(), null);
			lowerPanel.add(getButtonCancel(), null);
			lowerPanel.add(getButtonBrowse(), null);
			lowerPanel.setOpaque(false);
		}
		return lowerPanel;
	}
	/**
	 * This method initializes centerPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getCenterPanel() {
		if (centerPanel == null) {
			openText = new JLabel();
			openText.setText("Open:");
			openText.setBackground(SystemColor.activeCaptionBorder);
			// The label is held at 40 pixels wide in WEST, and the text field in CENTER takes the
			// remaining width.
			openText.setPreferredSize(new Dimension(40, 10));
			openText.setFont(new Font("Tahoma", Font.PLAIN, 11));
			openText.setOpaque(false);
			centerPanel = new JPanel();
			centerPanel.setLayout(new BorderLayout());
			centerPanel.setPreferredSize(new Dimension(36, 10));
			centerPanel.setBackground(SystemColor.activeCaptionBorder);
			centerPanel.add(openText, BorderLayout.WEST);
			centerPanel.add(getJTextField(), BorderLayout.CENTER);
			centerPanel.setOpaque(false);
		}
		return centerPanel;
	}
	/**
	 * This method initializes buttonOK	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getButtonOK() {
		if (buttonOK == null) {
			buttonOK = new JButton();
			buttonOK.setPreferredSize(new Dimension(90, 20));
			buttonOK.setFont(new Font("Tahoma", Font.PLAIN, 11));
			buttonOK.setText("OK");
			buttonOK.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The choice is set before hiding, since hiding ends the blocked setVisible
					// call in showDialog, which then reads returnValue.
					returnValue = OK_OPTION;
					setVisible(false);
				}
			});
		}
		return buttonOK;
	}
	/**
	 * This method initializes buttonCancel	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getButtonCancel() {
		if (buttonCancel == null) {
			buttonCancel = new JButton();
			buttonCancel.setPreferredSize(new Dimension(90, 20));
			buttonCancel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			buttonCancel.setText("Cancel");
			buttonCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// As with OK, record the choice first, then hide.
					returnValue = CANCEL_OPTION;
					setVisible(false);
				}
			});
		}
		return buttonCancel;
	}
	/**
	 * This method initializes buttonBrowse	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getButtonBrowse() {
		if (buttonBrowse == null) {
			buttonBrowse = new JButton();
			buttonBrowse.setPreferredSize(new Dimension(90, 20));
			buttonBrowse.setFont(new Font("Tahoma", Font.PLAIN, 11));
			buttonBrowse.setText("Browse...");
			buttonBrowse.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Browse records only its choice; the typed text is not copied to url.
					returnValue = BROWSE_OPTION;
					setVisible(false);
				}
			});
		}
		return buttonBrowse;
	}
	/**
	 * This method initializes jTextField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextField() {
		// Its text is copied into url only when OK closes the dialog.
		if (jTextField == null) 
			jTextField = new JTextField();
		return jTextField;
	}
	/**
	 * This method initializes upperPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getUpperPanel() {
		if (upperPanel == null) {
			upperPanel = new JPanel();
			upperPanel.setLayout(new BorderLayout());
			upperPanel.add(getJTextArea(), BorderLayout.CENTER);
			// Empty panels with the default FlowLayout prefer 10 by 10 pixels (a 5-pixel gap on
			// each side), padding the text area below, right and above.
			upperPanel.add(getBottomPadding(), BorderLayout.SOUTH);
			upperPanel.add(getRightPadding(), BorderLayout.EAST);
			upperPanel.add(getTopPadding(), BorderLayout.NORTH);
		}
		return upperPanel;
	}
	/**
	 * This method initializes bottomPadding	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getBottomPadding() {
		if (bottomPadding == null) 
			bottomPadding = new JPanel();
		return bottomPadding;
	}
	/**
	 * This method initializes rightPadding	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getRightPadding() {
		if (rightPadding == null) 
			rightPadding = new JPanel();
		return rightPadding;
	}
	/**
	 * This method initializes topPadding	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getTopPadding() {
		if (topPadding == null) 
			topPadding = new JPanel();
		return topPadding;
	}
}
