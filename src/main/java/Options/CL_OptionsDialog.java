/*
 * Builds a modal options dialog whose controls mirror the stored values in CL_Parameters. The
 * constructor lays out the controls, fills the language and tempo lists, then copies the stored
 * values into them. Save hides the dialog and writes every control back as strings, with check
 * boxes stored as "OUI" or "NON"; Cancel copies the stored values back and hides it. Other code
 * reads the proxy, special-text and tempo choices straight from the controls through the getters,
 * so those getters report the saved choices.
 */
package Options;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Languages;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CL_OptionsDialog extends JDialog implements CL_Constants, ActionListener {

	private static final long serialVersionUID = -7679594664347986420L;
	
	private JButton     m_btnSave      = null;
	private JButton     m_btnCancel    = null;
	private JCheckBox   m_chkSpe       = null;
	private JCheckBox   m_chkProxy       = null;
	private JTextField  m_txtSpe       = null;
	private JComboBox<String>   m_cboStyle     = null;
	private JComboBox<String>   m_cboLang      = null;
	private JComboBox<String>   m_cboTempo     = null;
	
	
	// Constructeur
	public CL_OptionsDialog(CL_Controller _controller) {
		setTitle( CL_Translations.translateByID(42, CL_Application.m_sLang) );
		setIconImage( Toolkit.getDefaultToolkit().getImage( CL_Path.getDefault() +"Images/splashimage.gif" ) );
		// Modal, so a caller's setVisible(true) blocks until Save or Cancel hides the dialog
		// again.
		setModal(true);
		
		JPanel pnl = new JPanel();
		pnl.setLayout(new GridBagLayout());
		// One constraints object is reused for every cell; only gridx and gridy change, and fill
		// BOTH stretches each control to fill its cell.
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		
		c.gridx = 0;
        c.gridy = 0;
		pnl.add( CL_AWT.createLabel300B( CL_Translations.translateByID(44, CL_Application.m_sLang) ), c );
		
		c.gridx = 0;
        c.gridy = 1;
		pnl.add(m_chkSpe = CL_AWT.createCheckBox( CL_Translations.translateByID(45, CL_Application.m_sLang) ), c);
		
		c.gridx = 1;
        c.gridy = 1;
		pnl.add(m_txtSpe = CL_AWT.createTextField300(), c);
		
		c.gridx = 0;
        c.gridy = 2;
		pnl.add( CL_AWT.createLabel300B(" "), c );
		
		c.gridx = 0;
        c.gridy = 3;
		pnl.add( CL_AWT.createLabel300B( CL_Translations.translateByID(47, CL_Application.m_sLang) ), c );
		
		c.gridx = 1;
        c.gridy = 3;
        // Restoring selects the stored STYLE value by matching these exact strings, so stored
        // values must use these spellings.
        String[] styleList = {"Java", "Windows", "Motif", "GTK", "Kunststoff", "Metal", "MacOS"};
		pnl.add( m_cboStyle = CL_AWT.createCombo300( styleList ), c );
		
		c.gridx = 0;
        c.gridy = 4;
		pnl.add( CL_AWT.createLabel300B( CL_Translations.translateByID(57, CL_Application.m_sLang) ), c );
		
		c.gridx = 1;
        c.gridy = 4;
		pnl.add( m_cboLang = CL_AWT.createCombo120(), c );
		// Languages are added in selectAll order, and restore and save both treat the combo index
		// as the language ID, so that order must match the IDs: the language with ID 2 must be the
		// third item.
		ArrayList<CL_BeanLanguage> al = CL_Languages.selectAll();
		for (int i = 0; i < al.size(); i++) {
			m_cboLang.addItem(al.get(i).getCountry());
		}
		
		c.gridx = 0;
        c.gridy = 5;
		pnl.add( CL_AWT.createLabel300B(" "), c );

		c.gridx = 0;
        c.gridy = 6;
		pnl.add( CL_AWT.createLabel300B("Tempo (s)"), c );
		
		c.gridx = 1;
        c.gridy = 6;
		pnl.add( m_cboTempo = CL_AWT.createCombo120(), c );
		// Twelve entries, "0", "5" up to "55"; getTempo relies on this step of 5 matching the
		// labels.
		for (int i = 0; i < 60; i += 5) {
			m_cboTempo.addItem(i +"");
		}

		c.gridx = 0;
        c.gridy = 7;
		pnl.add( CL_AWT.createLabel300B(" "), c );
		
		c.gridx = 0;
        c.gridy = 8;
		pnl.add( m_chkProxy = CL_AWT.createCheckBox300("Proxy (https://www.webshare.io/)"), c);
		
		getContentPane().add(pnl, BorderLayout.CENTER);
		
		//==========================================
		//  SouthPanel
		//==========================================
		JPanel pnlButtons = new JPanel();
		pnlButtons.add( m_btnSave = CL_AWT.createButton120(this,   CL_Translations.translateByID(18,   CL_Application.m_sLang) ) );
		pnlButtons.add( m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(43, CL_Application.m_sLang) ) );
		getContentPane().add(pnlButtons, BorderLayout.SOUTH);
		
		// --- Set components with the configuration parameters ---
		restoreParameters();
		
		pack();
		setResizable(false);
		// Built hidden; the caller shows it when needed.
		setVisible(false);
	}
	
	
	// -----------------------------------
	// restoreParameters()
	// -----------------------------------
	private void restoreParameters() {
		// We need to restore combo boxes and buttons
		m_cboLang.setSelectedIndex( CL_Languages.selectByCode( CL_Parameters.get("LANG") ).getID() );
		m_cboStyle.setSelectedItem( CL_Parameters.get("STYLE") );
		m_cboTempo.setSelectedItem( CL_Parameters.get("TEMPO") );
		
		// Any stored value other than exactly "OUI" leaves the box unchecked.
		if ( CL_Parameters.get("CHKPROXY").equals("OUI") ) {
			m_chkProxy.setSelected( true );
		} else {
			m_chkProxy.setSelected( false );
		}
		if ( CL_Parameters.get("CHKSPECIAL").equals("OUI") ) {
			m_chkSpe.setSelected( true );
		} else {
			m_chkSpe.setSelected( false );
		}
		m_txtSpe.setText( CL_Parameters.get("TXTSPECIAL") );
	}
	
	
	// -----------------------------------
	// saveParameters()
	// -----------------------------------
	private void saveParameters() {
		// Let's write the options parameters
		CL_Parameters.set("LANG", CL_Languages.selectByID( m_cboLang.getSelectedIndex() ).getCode() );
		CL_Parameters.set("STYLE", m_cboStyle.getSelectedItem().toString() );
		CL_Parameters.set("TEMPO", m_cboTempo.getSelectedItem().toString() );
		// Check boxes are stored as "OUI" or "NON", the values restoreParameters tests for.
		if ( m_chkSpe.isSelected() ) {
			CL_Parameters.set("CHKSPECIAL", "OUI" );
		} else {
			CL_Parameters.set("CHKSPECIAL", "NON" );
		}
		if ( m_chkProxy.isSelected() ) {
			CL_Parameters.set("CHKPROXY", "OUI" );
		} else {
			CL_Parameters.set("CHKPROXY", "NON" );
		}
		CL_Parameters.set("TXTSPECIAL", m_txtSpe.getText() );
	}
	
	
	// -----------------------------------
	// actionPerformed()
	// -----------------------------------
	public void actionPerformed(ActionEvent e) {
		// Save hides the dialog and then stores the values, both before this handler returns.
		if (e.getSource() == m_btnSave ) {	
			setVisible( false );
			saveParameters();
		} else if (e.getSource() == m_btnCancel) {
			
			// Cancel puts the stored values back into the controls, so the getters below report
			// the stored choices, not the cancelled edit.
			restoreParameters();
			setVisible( false );
		}
	}

	// Getter
	public boolean isProxy() {
		// CL_PanelPageParser reads this at startup to decide whether to set the proxy system
		// properties.
		return m_chkProxy.isSelected();
	}
	
	
	// Getter
	public boolean getSpecial() {
		return m_chkSpe.isSelected();
	}
	
	
	// Getter
	public String getSpecialText() {
		return m_txtSpe.getText();
	}
	
	
	// Getter
		public int getTempo() {
			// The index times the step of 5 gives seconds; for example, index 3 (label "15")
			// returns 15.
			return m_cboTempo.getSelectedIndex() * 5;
		}

}
