/*
 * Shows a small language chooser, preselected from the stored LANG parameter. Pressing the save
 * button stores the chosen language code, sets FIRSTSTART to "false", hides the dialog and calls
 * start on the application passed in. Closing the window instead ends the program.
 */
package Options;

import Application.CL_Application;
import Application.Model.CL_Languages;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import Util.CL_AWT;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class CL_StartLangDialog extends JDialog implements CL_Constants, ActionListener, Serializable {

	private static final long serialVersionUID = 4790804931016682934L;
	
	private CL_Application m_application    = null;
	private JButton        m_btnSave        = null;
	private JComboBox<String>      m_cboLang        = null;
	
	
	// Constructor
	public CL_StartLangDialog(CL_Application _application) {
		setFont(FONT_ARIAL_PLAIN_13);
		setTitle("PJPro");
		setIconImage( Toolkit.getDefaultToolkit().getImage( "Images/splashimage.gif" ) );
		
		// Kept so the save handler can call start once a language is chosen.
		m_application = _application;
		
		JPanel pnlC = new JPanel();
		pnlC.setLayout( new GridLayout(1, 2, 3, 3) );
		pnlC.add( CL_AWT.createLabel120( CL_Translations.translateByID(41, CL_Application.m_sLang) ) );
		pnlC.add(m_cboLang = CL_AWT.createCombo120());
		// Same index-as-ID rule as the options dialog: items are added in selectAll order, and the
		// selected index is used as the language ID both when restoring and when saving.
		ArrayList<CL_BeanLanguage> al = CL_Languages.selectAll();
		for (int i = 0; i < al.size(); i++) {
			m_cboLang.addItem(al.get(i).getCountry());
		}
		getContentPane().add(pnlC, BorderLayout.CENTER);
		
		JPanel pnlS = new JPanel();
		pnlS.add( m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(18,   CL_Application.m_sLang)) );
		getContentPane().add(pnlS, BorderLayout.SOUTH);
		
		restoreParameters();
		
		// Listener
		addWindowListener(new WindowHandler());
		
		pack();
		setResizable(false);
		// A null argument centres the dialog on the screen.
		setLocationRelativeTo( null );
		setVisible( false );
	}
	
	// Listener on close
		class WindowHandler extends WindowAdapter {
			public void windowClosing(WindowEvent e) {
				// Closing the window without saving exits the whole JVM, so start is never reached
				// without a language choice.
				System.exit( 0 );
			}
		}

	
	// -----------------------------------
	// restoreParameters()
	// -----------------------------------
	private void restoreParameters() {
		m_cboLang.setSelectedIndex( CL_Languages.selectByCode( CL_Parameters.get("LANG") ).getID() );
	}
	
	
	// -----------------------------------
	// updateParameters()
	// -----------------------------------
	private void updateParameters() {
		CL_Parameters.set("LANG", CL_Languages.selectByID( m_cboLang.getSelectedIndex() ).getCode() );
		// Records that the first start is done.
		CL_Parameters.set("FIRSTSTART", "false" );
	}
	
	
	// -----------------------------------
	// actionPerformed()
	// -----------------------------------
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == m_btnSave) {
			// The parameters are stored before start is called.
			updateParameters();
			setVisible( false );
			
			m_application.start();
		}
	}
	
}
