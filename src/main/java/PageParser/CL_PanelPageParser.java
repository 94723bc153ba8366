/*
 * Wraps a JavaFX WebView in a Swing panel and hands each fully loaded page's HTML to the
 * controller. The browser, engine and load listener are created on the JavaFX application thread,
 * so the engine fields stay null until that setup has run. Every later engine call is posted to
 * that thread with Platform.runLater. load marks the panel busy and records the data index. The
 * load listener clears the busy flag after a failure, after a cancel or after the content has been
 * extracted, and that flag is what CL_PageParserQueue polls.
 */
package PageParser;

import Application.Controller.CL_Controller;

import Constants.CL_Constants;

import com.sun.javafx.application.PlatformImpl;

import java.awt.BorderLayout;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.concurrent.Worker;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javafx.stage.Stage;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.swing.JPanel;

public class CL_PanelPageParser extends JPanel implements CL_Constants {

	private static final long serialVersionUID = 8990771757800321056L;
	
	private CL_Controller m_controller = null;      // Controller
	
	private  Stage     stage      = null;
	private  WebView   browser    = null;	
	private JFXPanel   jfxPanel   = null;
	private WebEngine  webEngine  = null;
	
	private volatile boolean isRunning = false;
	
	private int      m_iIndexData = 0;

	
	// Constructor
	public CL_PanelPageParser(CL_Controller _controller) {
		
		m_controller = _controller;		
		// Creating the JFXPanel before the startup call ensures the JavaFX toolkit is running.
		jfxPanel = new JFXPanel();
		
		// The runnable runs on the JavaFX application thread, where the WebView and WebEngine must
		// be created.
		PlatformImpl.startup( new Runnable() {
			@Override
			public void run() {
				// The proxy choice is read once per parser, from the options dialog's check box.
				// System properties are JVM-wide, so they affect every connection made afterwards.
				if ( m_controller.getOptionsDlg().isProxy() ) {
					System.setProperty("http.proxyHost", "p.webshare.io");
					System.setProperty("http.proxyPort", "9999");
					System.setProperty("https.proxyHost", "p.webshare.io");
					System.setProperty("https.proxyPort", "9999");
				}

				stage = new Stage();
				Group root = new Group();				
				Scene scene = new Scene( root );
				stage.setScene( scene );
				
				browser = new WebView();
				browser.setContextMenuEnabled( false );
				webEngine = browser.getEngine();
				webEngine.setUserAgent(USER_AGENT);
				webEngine.setJavaScriptEnabled(true);
				
				// Default trust managers: server certificates are validated
				SSLContext sc = null;
				try {
					sc = SSLContext.getInstance("SSL");
					sc.init(null, null, new SecureRandom());
					// Replaces the default socket factory for all HttpsURLConnection use in the
					// JVM, not only for this engine.
					HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				} catch (KeyManagementException e) {
					e.printStackTrace();
				}
				
				// Listener for loading of the web page		 
				webEngine.getLoadWorker().stateProperty().addListener( new ChangeListener<Worker.State>() {
					// Runs on the JavaFX thread for every state change; states other than FAILED,
					// CANCELLED and SUCCEEDED leave the busy flag set.
					public void changed(ObservableValue<? extends Worker.State> ov, Worker.State oldState, Worker.State newState) {
						
						if ( newState == Worker.State.FAILED || newState == Worker.State.CANCELLED ) {
							isRunning = false;
						}
						if ( newState == Worker.State.SUCCEEDED ) {							
							whenLoadingIsSuccess();
							// Cleared only after extraction, so the queue can't give this panel a
							// new link while the previous page is still being read.
							isRunning = false;
						}
					}
				});	
				
				ObservableList<Node> children =  root.getChildren();
				children.add( browser );
				// The scene, with the browser in its root group, is shown inside the Swing panel.
				jfxPanel.setScene( scene );
			}
		});
		
		// --- Layout ---
		setLayout( new BorderLayout() );		
		add(jfxPanel, BorderLayout.CENTER);		
	}
	
	
	// -----------------------------------
	// setPrefDimension()
	// -----------------------------------
	public void setPrefDimension() {
		// Does nothing until the panel has a real size and the browser has been created.
		if ( getWidth() > 0 && getHeight() > 0 ) {
			if ( browser != null ) {
				browser.setPrefWidth( getWidth() );
			}
			if ( browser != null ) {
				browser.setPrefHeight( getHeight() );
			}
		}
	}
	
	
	// -----------------------------------
	// getEngine()
	// -----------------------------------
	public WebEngine getEngine() {
		return webEngine;
	}

	
	// -----------------------------------
	// load()
	// -----------------------------------
	public void load(final String _sURL, final int _iIndexData) {
		// Set on the calling thread rather than in the posted runnable, so the queue sees the
		// panel as busy immediately.
		isRunning = true;
		// Remembered so whenLoadingIsSuccess can pass this page's data index to the controller.
		m_iIndexData = _iIndexData;
		
		Platform.runLater( new Runnable() {
			public void run() {				
				webEngine.load( _sURL );
			}
		});
	}
	
	
	// -----------------------------------
	// reloadPage()
	// -----------------------------------
	public void reloadPage() {
		Platform.runLater( new Runnable() {
			public void run() {				
				webEngine.reload();
			}
		});
	}
	
	
	// -----------------------------------
	// navigateBack()
	// -----------------------------------
	public void navigateBack() {
		Platform.runLater( new Runnable() {
			public void run() {				
				webEngine.executeScript("history.back()");
			}
		});
	}
	
	
	// -----------------------------------
	// navigateForward()
	// -----------------------------------
	public void navigateForward() {
		Platform.runLater( new Runnable() {
			public void run() {				
				webEngine.executeScript("history.forward()");
			}
		});
	}
	
	
	// -----------------------------------
	// stopLoading()
	// -----------------------------------
	public void stopLoading() {
		Platform.runLater( new Runnable() {
			public void run() {				
				webEngine.executeScript("window.stop()");
			}
		});
	}
	
	
	// -----------------------------------
	// getHTMLContent()
	// -----------------------------------
	public String getHTMLContent() {
		// executeScript must run on the JavaFX thread; here it is called from the load listener,
		// which runs there.
		return webEngine.executeScript("document.documentElement.innerHTML").toString();
	}
	
	
	// -----------------------------------
	// setURL()
	// -----------------------------------
	public void setURL(final String _sURL) {
		Platform.runLater( new Runnable() {
			public void run() {				
				// Unlike load, this neither sets the busy flag nor changes m_iIndexData, so a
				// successful load is still extracted under the last index given to load.
				webEngine.load( _sURL );
			}
		});
	}
	
	
	// -----------------------------------
	// getURL()
	// -----------------------------------
	public String getURL() {
		return webEngine.getLocation();
	}
	
	
	// -----------------------------------
	// isRunning
	// -----------------------------------
	public boolean isRunning() {
		return isRunning;
	}
	
	
	
	// -----------------------------------
	// whenLoadingIsSuccess()
	// -----------------------------------
	private void whenLoadingIsSuccess() {
		// Called from the load listener once the state reaches SUCCEEDED, so the page has finished
		// loading.
		String sContent = getHTMLContent();		
		if ( m_controller != null ) {
			m_controller.extractBlocDetails(sContent, m_iIndexData);			
		}
		
		// Resize Jtable columns
		m_controller.getPanelDatas().resizeColumnWidth();
	}
	
	
}
