/*
 * Shows a dialog that lists the properties of one TokenProperties object as read-only caption and
 * value label pairs. The constructor stores the token and then calls jbInit. jbInit styles every
 * label, turns each token field into display text (partly through EusUtil), and lays the pairs out
 * in a two-column grid above a Close button. The token is read only once, during construction, so
 * later changes to it do not reach the labels. Both the Close button and the closing() callback
 * end in closeWindow, which disposes the dialog.
 */
package com.drarinor.cryptoadmin.softtoken.eus.manager;

import com.drarinor.cryptoadmin.api.eus.EusUtil;
import com.drarinor.cryptoadmin.api.token.TokenProperties;
import com.drarinor.cryptoadmin.softtoken.eus.SoftTokenConstants;
import com.drarinor.cryptoadmin.softtoken.eus.adapters.WindowClosedIF;
import com.drarinor.utilities.gui.BevelledLine;
import com.drarinor.utilities.gui.MinSizeDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TokenInfoDialog extends MinSizeDialog implements WindowClosedIF
{
    /**
     * Root panel: the token grid goes in its CENTER and the button row in its SOUTH.
     */
    private JPanel          m_pnlMain = new JPanel();
    private BorderLayout    m_borderLayout = new BorderLayout();
	private FlowLayout		m_flowLayout = new FlowLayout();

	private JPanel			m_pnlTokenInfo = new JPanel();
	private JPanel			m_pnlButton = new JPanel();

	/**
	 * Caption labels, drawn with the bold caption font in the left grid column.
	 */
	private JLabel			m_lblTokenName = new JLabel();
	private JLabel			m_lblDisplayName = new JLabel();
	private JLabel			m_lblLoginId = new JLabel();
	private JLabel			m_lblOrgName = new JLabel();
	private JLabel			m_lblSerialNumber = new JLabel();
	private JLabel			m_lblMode = new JLabel();
	private JLabel			m_lblTokenType = new JLabel();
	private JLabel			m_lblPinType = new JLabel();
	private JLabel			m_lblPinMode = new JLabel();
	private JLabel			m_lblPinLength = new JLabel();
	private JLabel			m_lblTokenDispName = new JLabel();
	private JLabel			m_lblMaxPinAttempts = new JLabel();
	private JLabel			m_lblInvalidPinAttempts = new JLabel();
	private JLabel			m_lblValidPinChars = new JLabel();
	private JLabel			m_lblCredentialCount = new JLabel();
	private JLabel			m_lblNextPinChangeDate = new JLabel();
	private JLabel			m_lblPinPeriod = new JLabel();

	/**
	 * Value labels, drawn in FONT_NORMAL in the right grid column, each on the same grid row as
	 * its caption.
	 */
	private JLabel			m_lblTokenNameValue = new JLabel();
	private JLabel			m_lblDisplayNameValue = new JLabel();
	private JLabel			m_lblLoginIdValue = new JLabel();
	private JLabel			m_lblTokenTypeValue = new JLabel();
	private JLabel			m_lblValidPinCharsValue = new JLabel();
	private JLabel			m_lblPinTypeValue = new JLabel();
	private JLabel			m_lblPinModeValue = new JLabel();
	private JLabel			m_lblModeValue = new JLabel();
	private JLabel			m_lblOrgNameValue = new JLabel();
	private JLabel			m_lblMaxPinAttemptsValue = new JLabel();
	private JLabel			m_lblInvalidPinAttemptsValue = new JLabel();
	private JLabel			m_lblPinLengthValue = new JLabel();
	private JLabel			m_lblSerialNumberValue = new JLabel();
	private JLabel			m_lblCredentialCountValue = new JLabel();
	private JLabel			m_lblNextPinChangeDateValue = new JLabel();
	private JLabel			m_lblPinPeriodValue = new JLabel();

	/**
	 * Layout of m_pnlTokenInfo; every caption and value is placed with explicit GridBagConstraints
	 * in jbInit.
	 */
	private GridBagLayout gridBagLayout1 = new GridBagLayout();

	private JButton btnClose = new JButton();
	private BevelledLine beveledLine = new BevelledLine();


	/**
	 * Token whose fields fill the value labels; it is read only inside jbInit.
	 */
	private TokenProperties	m_token;

public TokenInfoDialog(Frame parent, String title, boolean modal, TokenProperties token)
{
    super(parent, title, modal);
	// m_token must be assigned before jbInit runs, because jbInit reads every displayed field from
	// it; a null token fails there with NullPointerException.
	m_token = token;
	jbInit();

	// pack comes after jbInit so the dialog is sized to the preferred size of the fully built grid
	// and button row.
	pack();
}
/**
 * Disposes the dialog; both the Close button listener and closing() call this, so work added here
 * covers both ways of closing.
 */
public void closeWindow() {
	dispose();
}
private void jbInit()
{
	// Takes the name and size of FONT_BOLD but forces Font.BOLD, so captions are bold whatever
	// style that constant carries.
	Font lblFont = new Font( SoftTokenConstants.FONT_BOLD.getName(),
									Font.BOLD,
									SoftTokenConstants.FONT_BOLD.getSize() );


 	m_pnlMain.setLayout(m_borderLayout);
	m_pnlTokenInfo.setLayout(gridBagLayout1);
	m_pnlButton.setLayout(m_flowLayout);

	// Each caption gets the shared foreground colour and the bold caption font; the value labels
	// further down use FONT_NORMAL, which sets captions apart from values.
	m_lblTokenName.setForeground(SoftTokenConstants.COLOR_FORGROUND);
	m_lblTokenName.setFont(lblFont);
	m_lblTokenName.setText("Token name:");

	m_lblOrgName.setForeground(SoftTokenConstants.COLOR_FORGROUND);
	m_lblOrgName.setFont(lblFont);

	m_lblDisplayName.setForeground(SoftTokenConstants.COLOR_FORGROUND);
	m_lblDisplayName.setFont(lblFont);
	m_lblOrgName.setText("Organization name:");

	m_lblDisplayName.setForeground(SoftTokenConstants.COLOR_FORGROUND);
	m_lblDisplayName.setFont(lblFont);
	m_lblDisplayName.setText("Display Name:");

	m_lblLoginId.setForeground(SoftTokenConstants.COLOR_FORGROUND);
	m_lblLoginId.setFont(lblFont);
	m_lblLoginId.setText("Login ID:");

	m_lblSerialNumber.setForeground(SoftTokenConstants.COLOR_FORGROUND);
	m_lblSerialNumber.setFont(lblFont);
	m_lblSerialNumber.setText("Serial number:");

	m_lblMode.setForeground(SoftTokenConstants.COLOR_FORGROUND);
	m_lblMode.setFont(lblFont);
	m_lblMode.setText("Challenge mode:");

	m_lblTokenType.setForeground(SoftTokenConstants.COLOR_FORGROUND);
	m_lblTokenType.setFont(lblFont);
	m_lblTokenType.setText("Token type:");

	m_lblPinType.setForeground(SoftTokenConstants.COLOR_FORGROUND);
	m_lblPinType.setFont(lblFont);
	m_lblPinType.setText("PIN Type:");

	m_lblPinMode.setForeground(SoftTokenConstants.COLOR_FORGROUND);
	m_lblPinMode.setFont(lblFont);
	m_lblPinMode.setText("PIN Mode:");

	m_lblPinLength.setForeground(SoftTokenConstants.COLOR_FORGROUND);
	m_lblPinLength.setFont(lblFont);
	m_lblPinLength.setText("Minimum PIN length:");

	m_lblCredentialCount.setForeground(SoftTokenConstants.COLOR_FORGROUND);
	m_lblCredentialCount.setFont(lblFont);
	m_lblCredentialCount.setText("Credential Count:");

	m_lblNextPinChangeDate.setForeground(SoftTokenConstants.COLOR_FORGROUND);
	m_lblNextPinChangeDate.setFont(lblFont);
	m_lblNextPinChangeDate.setText("Next PIN Change Date:");

	m_lblPinPeriod.setForeground(SoftTokenConstants.COLOR_FORGROUND);
	m_lblPinPeriod.setFont(lblFont);
	m_lblPinPeriod.setText("PIN Valid Time (days):");

	m_lblTokenDispName.setForeground(SoftTokenConstants.COLOR_FORGROUND);
	m_lblTokenDispName.setFont(lblFont);
	m_lblTokenDispName.setText("Token display name:");

	m_lblMaxPinAttempts.setForeground(SoftTokenConstants.COLOR_FORGROUND);
	m_lblMaxPinAttempts.setFont(lblFont);
	m_lblMaxPinAttempts.setText("Maximum PIN attempts:");

	m_lblInvalidPinAttempts.setForeground(SoftTokenConstants.COLOR_FORGROUND);
	m_lblInvalidPinAttempts.setFont(lblFont);
	m_lblInvalidPinAttempts.setText("Invalid PIN attempts:");

	m_lblValidPinChars.setForeground(SoftTokenConstants.COLOR_FORGROUND);
	m_lblValidPinChars.setFont(lblFont);
	m_lblValidPinChars.setText("Valid PIN characters:");

	m_lblTokenNameValue.setForeground(SoftTokenConstants.COLOR_FORGROUND);
	m_lblTokenNameValue.setFont(SoftTokenConstants.FONT_NORMAL);
	// Value labels start here. Their text comes from the token directly, from EusUtil, or from the
	// small conversions below.
	m_lblTokenNameValue.setText( m_token.getTokenName() );

	m_lblDisplayNameValue.setForeground(SoftTokenConstants.COLOR_FORGROUND);
	m_lblDisplayNameValue.setFont(SoftTokenConstants.FONT_NORMAL);
	// tmpStr holds the display name here and is reused later for the PIN period text.
	String	tmpStr = m_token.getTokenDisplayName();
	String tokenUserName = m_token.getTokenUserName();
	// the login ID is the part of the user name before the first '~'
	StringTokenizer st = new StringTokenizer( tokenUserName, "~" );
	// StringTokenizer skips leading and repeated '~', so "~abc~d" yields "abc". An empty or
	// all-'~' user name has no token, so nextToken throws NoSuchElementException and the
	// constructor does not complete.
	String tmpLogin = st.nextToken();
	st = null;
	// An empty display name is shown as "Not specified." instead of a blank cell.
	if (tmpStr.length() > 0)
		m_lblDisplayNameValue.setText(tmpStr);
	else
		m_lblDisplayNameValue.setText("Not specified.");

	if (tmpLogin.length() > 0)
		m_lblLoginIdValue.setText(tmpLogin);
	else
		m_lblLoginIdValue.setText("Not specified.");

	m_lblTokenTypeValue.setForeground(SoftTokenConstants.COLOR_FORGROUND);
	m_lblTokenTypeValue.setFont(SoftTokenConstants.FONT_NORMAL);

	m_lblValidPinCharsValue.setForeground(SoftTokenConstants.COLOR_FORGROUND);
	m_lblValidPinCharsValue.setFont(SoftTokenConstants.FONT_NORMAL);

	m_lblPinTypeValue.setForeground(SoftTokenConstants.COLOR_FORGROUND);
	m_lblPinTypeValue.setFont(SoftTokenConstants.FONT_NORMAL);

	m_lblPinModeValue.setForeground(SoftTokenConstants.COLOR_FORGROUND);
	m_lblPinModeValue.setFont(SoftTokenConstants.FONT_NORMAL);

	m_lblModeValue.setForeground(SoftTokenConstants.COLOR_FORGROUND);
	m_lblModeValue.setFont(SoftTokenConstants.FONT_NORMAL);

	m_lblOrgNameValue.setForeground(SoftTokenConstants.COLOR_FORGROUND);
	m_lblOrgNameValue.setFont(SoftTokenConstants.FONT_NORMAL);

	m_lblMaxPinAttemptsValue.setForeground(SoftTokenConstants.COLOR_FORGROUND);
	m_lblMaxPinAttemptsValue.setFont(SoftTokenConstants.FONT_NORMAL);

	m_lblInvalidPinAttemptsValue.setForeground(SoftTokenConstants.COLOR_FORGROUND);
	m_lblInvalidPinAttemptsValue.setFont(SoftTokenConstants.FONT_NORMAL);

	m_lblPinLengthValue.setForeground(SoftTokenConstants.COLOR_FORGROUND);
	m_lblPinLengthValue.setFont(SoftTokenConstants.FONT_NORMAL);

	m_lblSerialNumberValue.setForeground(SoftTokenConstants.COLOR_FORGROUND);
	m_lblSerialNumberValue.setFont(SoftTokenConstants.FONT_NORMAL);

	m_lblCredentialCountValue.setForeground(SoftTokenConstants.COLOR_FORGROUND);
	m_lblCredentialCountValue.setFont(SoftTokenConstants.FONT_NORMAL);

	m_lblNextPinChangeDateValue.setForeground(SoftTokenConstants.COLOR_FORGROUND);
	m_lblNextPinChangeDateValue.setFont(SoftTokenConstants.FONT_NORMAL);

	m_lblPinPeriodValue.setForeground(SoftTokenConstants.COLOR_FORGROUND);
	m_lblPinPeriodValue.setFont(SoftTokenConstants.FONT_NORMAL);

	// These five texts are produced by EusUtil from the whole token rather than from a single
	// field.
	m_lblTokenTypeValue.setText( EusUtil.getTokenType( m_token ) );
	m_lblValidPinCharsValue.setText(EusUtil.getValidPinCharsText(m_token));
	m_lblPinTypeValue.setText(EusUtil.getTokenPinType( m_token ));
	m_lblPinModeValue.setText(EusUtil.getTokenPinMode( m_token ));
	m_lblModeValue.setText(EusUtil.getTokenMode( m_token ));
	// the organization name may be NUL-terminated; keep only the text before the terminator
	String orgName = "";
	// The loop copies characters up to the first NUL. For "Org\0\0" the label shows "Org", a
	// string with no NUL is copied whole, and a leading NUL gives an empty label.
	String rawOrgName = m_token.getOrgName();
	for (int i=0; i<rawOrgName.length(); i++) {
		char c = rawOrgName.charAt(i);
		if (c == (char)0)
			break;

		orgName = orgName + c;
	}
	m_lblOrgNameValue.setText(orgName);
	m_lblMaxPinAttemptsValue.setText( EusUtil.getMaxPinAttempts( m_token ));
	// The numeric fields are shown as plain decimal through String.valueOf, with no "Not
	// specified." substitute, so a zero shows as 0.
	m_lblInvalidPinAttemptsValue.setText( String.valueOf( m_token.getPinValidationFailCount()) );
	m_lblPinLengthValue.setText( String.valueOf( m_token.getMinimumPinLength()) );
	m_lblSerialNumberValue.setText( String.valueOf( m_token.getSerialNumber()) );
	m_lblCredentialCountValue.setText( String.valueOf( m_token.getCredentialCount()) );

	// A next-change time of 0 means unset. Any other value is treated as milliseconds since the
	// epoch and shown as a MEDIUM-style date in the default locale.
	long milli = m_token.getNextPinChangeDate();
	short dayCnt = m_token.getPinPeriod();

	String tmpDate =  milli != 0 ?
                      DateFormat.getDateInstance(DateFormat.MEDIUM).format( new Date(milli) ) : "Not specified.";
	m_lblNextPinChangeDateValue.setText(tmpDate);

	// A PIN period of 0 days means unset and shows "Not specified."; a value of 90 shows as "90".
	tmpStr = dayCnt != 0 ? String.valueOf(dayCnt) : "Not specified.";
	m_lblPinPeriodValue.setText(tmpStr);

	// Writes the same credential count text again, so the label keeps that value.
	m_lblCredentialCountValue.setText( String.valueOf( m_token.getCredentialCount()) );

    // The button uses FONT_BOLD as it is, unlike the captions, which force bold style onto its
    // name and size.
    btnClose.setFont(SoftTokenConstants.FONT_BOLD);
    btnClose.setText("Close");

    // The main panel fills the content pane; the button panel and the grid are attached to it
    // further down.
    getContentPane().add(m_pnlMain);
	m_pnlButton.add(btnClose, null);

	// Caption rows use inline Insets with 12 on the left, and values use chkInsets with 13 on the
	// right, so each pair keeps a margin from the dialog's side edges.
	Insets lblInsets = new Insets(6, 12, 6, 6);
	Insets chkInsets = new Insets(6, 6, 6, 13);

	// Captions go in column 0, rows 0 to 15, anchored EAST so their right edges line up against
	// the values. Row 0 alone uses a top inset of 13 instead of 6, and the display-name row uses a
	// right inset of 5.
	m_pnlTokenInfo.add(m_lblTokenName, new GridBagConstraints(0, 0, 1, 1, 0, 0
				, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(13, 12, 6, 6), 0, 0));
	m_pnlTokenInfo.add(m_lblDisplayName, new GridBagConstraints(0, 1, 1, 1, 0, 0
				, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 12, 6, 5), 0, 0));
	m_pnlTokenInfo.add(m_lblOrgName, new GridBagConstraints(0, 2, 1, 1, 0, 0
				, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 12, 6, 6), 0, 0));
	m_pnlTokenInfo.add(m_lblLoginId, new GridBagConstraints(0, 3, 1, 1, 0, 0
				, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 12, 6, 6), 0, 0));
	m_pnlTokenInfo.add(m_lblTokenType, new GridBagConstraints(0, 4, 1, 1, 0, 0
				, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 12, 6, 6), 0, 0));
	m_pnlTokenInfo.add(m_lblSerialNumber, new GridBagConstraints(0, 5, 1, 1, 0, 0
				, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 12, 6, 6), 0, 0));
	m_pnlTokenInfo.add(m_lblMode, new GridBagConstraints(0, 6, 1, 1, 0, 0
				, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 12, 6, 6), 0, 0));
	m_pnlTokenInfo.add(m_lblPinType, new GridBagConstraints(0, 7, 1, 1, 0, 0
				, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 12, 6, 6), 0, 0));
	m_pnlTokenInfo.add(m_lblPinMode, new GridBagConstraints(0, 8, 1, 1, 0, 0
				, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 12, 6, 6), 0, 0));
	m_pnlTokenInfo.add(m_lblValidPinChars, new GridBagConstraints(0, 9, 1, 1, 0, 0
				, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 12, 6, 6), 0, 0));
	m_pnlTokenInfo.add(m_lblPinLength, new GridBagConstraints(0, 10, 1, 1, 0, 0
				, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 12, 6, 6), 0, 0));
	m_pnlTokenInfo.add(m_lblMaxPinAttempts, new GridBagConstraints(0, 11, 1, 1, 0, 0
				, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 12, 6, 6), 0, 0));
	m_pnlTokenInfo.add(m_lblInvalidPinAttempts, new GridBagConstraints(0, 12, 1, 1, 0, 0
				, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 12, 6, 6), 0, 0));
	m_pnlTokenInfo.add(m_lblCredentialCount, new GridBagConstraints(0, 13, 1, 1, 0, 0
				, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 12, 6, 6), 0, 0));
	m_pnlTokenInfo.add(m_lblNextPinChangeDate, new GridBagConstraints(0, 14, 1, 1, 0, 0
				, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 12, 6, 6), 0, 0));
	m_pnlTokenInfo.add(m_lblPinPeriod, new GridBagConstraints(0, 15, 1, 1, 0, 0
				, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 12, 6, 6), 0, 0));

	// Values go in column 1, anchored WEST, on the same gridy as their captions. Moving or
	// inserting a pair means changing gridy on both sides and shifting the separator row below.
	m_pnlTokenInfo.add(m_lblTokenNameValue, new GridBagConstraints(1, 0, 1, 1, 0, 0
				, GridBagConstraints.WEST, GridBagConstraints.NONE, chkInsets, 0, 0));
	m_pnlTokenInfo.add(m_lblDisplayNameValue, new GridBagConstraints(1, 1, 1, 1, 0, 0
				, GridBagConstraints.WEST, GridBagConstraints.NONE, chkInsets, 0, 0));
	m_pnlTokenInfo.add(m_lblOrgNameValue, new GridBagConstraints(1, 2, 1, 1, 0, 0
				, GridBagConstraints.WEST, GridBagConstraints.NONE, chkInsets, 0, 0));
	m_pnlTokenInfo.add(m_lblLoginIdValue, new GridBagConstraints(1, 3, 1, 1, 0, 0
				, GridBagConstraints.WEST, GridBagConstraints.NONE, chkInsets, 0, 0));
	m_pnlTokenInfo.add(m_lblTokenTypeValue, new GridBagConstraints(1, 4, 1, 1, 0, 0
				, GridBagConstraints.WEST, GridBagConstraints.NONE, chkInsets, 0, 0));
	m_pnlTokenInfo.add(m_lblSerialNumberValue, new GridBagConstraints(1, 5, 1, 1, 0, 0
				, GridBagConstraints.WEST, GridBagConstraints.NONE, chkInsets, 0, 0));
	m_pnlTokenInfo.add(m_lblModeValue, new GridBagConstraints(1, 6, 1, 1, 0, 0
				, GridBagConstraints.WEST, GridBagConstraints.NONE, chkInsets, 0, 0));
	m_pnlTokenInfo.add(m_lblPinTypeValue, new GridBagConstraints(1, 7, 1, 1, 0, 0
				, GridBagConstraints.WEST, GridBagConstraints.NONE, chkInsets, 0, 0));
	m_pnlTokenInfo.add(m_lblPinModeValue, new GridBagConstraints(1, 8, 1, 1, 0, 0
				, GridBagConstraints.WEST, GridBagConstraints.NONE, chkInsets, 0, 0));
	m_pnlTokenInfo.add(m_lblValidPinCharsValue, new GridBagConstraints(1, 9, 1, 1, 0, 0
				, GridBagConstraints.WEST, GridBagConstraints.NONE, chkInsets, 0, 0));
	m_pnlTokenInfo.add(m_lblPinLengthValue, new GridBagConstraints(1, 10, 1, 1, 0, 0
				, GridBagConstraints.WEST, GridBagConstraints.NONE, chkInsets, 0, 0));
	m_pnlTokenInfo.add(m_lblMaxPinAttemptsValue, new GridBagConstraints(1, 11, 1, 1, 0, 0
				, GridBagConstraints.WEST, GridBagConstraints.NONE, chkInsets, 0, 0));
	m_pnlTokenInfo.add(m_lblInvalidPinAttemptsValue, new GridBagConstraints(1, 12, 1, 1, 0, 0
				, GridBagConstraints.WEST, GridBagConstraints.NONE, chkInsets, 0, 0));
	m_pnlTokenInfo.add(m_lblCredentialCountValue, new GridBagConstraints(1, 13, 1, 1, 0, 0
				, GridBagConstraints.WEST, GridBagConstraints.NONE, chkInsets, 0, 0));
	m_pnlTokenInfo.add(m_lblNextPinChangeDateValue, new GridBagConstraints(1, 14, 1, 1, 0, 0
				, GridBagConstraints.WEST, GridBagConstraints.NONE, chkInsets, 0, 0));
	m_pnlTokenInfo.add(m_lblPinPeriodValue, new GridBagConstraints(1, 15, 1, 1, 0, 0
				, GridBagConstraints.WEST, GridBagConstraints.NONE, chkInsets, 0, 0));

	// Row 16 spans both columns with weightx 1.0 and horizontal fill, so the bevelled line
	// stretches across the grid's full width beneath the last pair.
	m_pnlTokenInfo.add(beveledLine, new GridBagConstraints(0, 16, 2, 1, 1.0, 0
				, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

    // The button row sits in SOUTH, and the CENTER grid takes any extra height when the dialog is
    // resized.
    m_pnlMain.add(m_pnlButton, BorderLayout.SOUTH);
    m_pnlMain.add(m_pnlTokenInfo, BorderLayout.CENTER);

	// Clicking Close runs the same closeWindow path as the closing() callback.
	btnClose.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e) {
			closeWindow();
		}
	});

	// As the root pane's default button, Close is activated when Enter is pressed in the dialog.
	getRootPane().setDefaultButton(btnClose);
}

/**
 * WindowClosedIF callback; it disposes the dialog just as the Close button does.
 */
public void closing() {
	closeWindow();
}

/**
 * The other WindowClosedIF callback; it has no effect on this dialog.
 */
public void close() {
}
}
