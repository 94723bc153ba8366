/*
 * Embeds a JavaFX WebView in a Swing panel and reports page loading to the controller. The
 * constructor starts the JavaFX runtime and builds the scene on the FX thread. It also hooks the
 * load state and load progress into the controller and its status bar. The navigation methods
 * queue their work with Platform.runLater because the engine belongs to the FX thread. browser and
 * webEngine stay null until the startup task has run.
 */
package Application.View;

import Application.Controller.CL_Controller;

import Constants.CL_Constants;

import com.sun.javafx.application.PlatformImpl;

import java.awt.BorderLayout;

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

import javax.swing.JPanel;

public class CL_PanelWebBrowser extends JPanel implements CL_Constants
{
  private static final long serialVersionUID = 8990771757800321056L;
  private CL_Controller m_controller = null;
  private Stage stage = null;
  private WebView browser = null;
  private JFXPanel jfxPanel = null;
  private WebEngine webEngine = null;  

  public CL_PanelWebBrowser(CL_Controller _controller)
  {
    super();
    
    m_controller = _controller;  
    
    jfxPanel = new JFXPanel();
    // The runnable runs on the JavaFX application thread, possibly after this constructor returns,
    // so code that uses the fields right after construction can see null.
    PlatformImpl.startup(new Runnable()
    {      
      @Override
      public void run()
      {
        // The proxy is set as JVM-wide system properties before the engine exists. They therefore
        // apply to every later HTTP connection in the process, not just to this view.
        if (m_controller.getOptionsDlg().isProxy())
        {
          System.setProperty("http.proxyHost", "p.webshare.io");
          System.setProperty("http.proxyPort", "9999");
          System.setProperty("https.proxyHost", "p.webshare.io");
          System.setProperty("https.proxyPort", "9999");
        }
        
        stage = new Stage();
        
        Group root = new Group();
          
        Scene scene = new Scene(root);
          
        stage.setScene(scene);
          
        browser = new WebView();
        
        browser.setContextMenuEnabled(false);          
        
        webEngine = browser.getEngine();
        
        // Sends a fixed desktop browser identity in place of the WebView's default one.
        webEngine.setUserAgent(USER_AGENT);
        
        webEngine.setJavaScriptEnabled(true);

        webEngine.getLoadWorker().stateProperty().addListener(new ChangeListener<Worker.State>()
        {
          @Override
          public void changed(ObservableValue<? extends Worker.State> ov, Worker.State oldState, Worker.State newState)
          {
            // Each new load disables the controller's menus, and a successful load hands back
            // through whenLoadingIsSuccess. A failed or cancelled load gives the menus back through
            // whenLoadingIsFailed.
            if (newState == Worker.State.RUNNING && m_controller != null) m_controller.setMenusEnabled(false, false);
            
            if (newState == Worker.State.SUCCEEDED && m_controller != null) m_controller.whenLoadingIsSuccess();

            if ((newState == Worker.State.FAILED || newState == Worker.State.CANCELLED) && m_controller != null) m_controller.whenLoadingIsFailed();
          }
        });  
          
        webEngine.getLoadWorker().progressProperty().addListener(new ChangeListener<Number>()
        {
          @Override      
          public void changed(ObservableValue<? extends Number> ov, Number oldNumber, Number newNumber)
          {
            // Progress runs from 0 to 1 and is scaled to a percentage, so 0.456 gives 45. An
            // indeterminate progress of -1 gives -100.
            if (m_controller != null) m_controller.getStatusBar().setProgress((int) (newNumber.doubleValue() * 100));            
          }            
        });          
          
        ObservableList<Node> children = root.getChildren();
          
        children.add(browser);
          
        jfxPanel.setScene(scene); 
      }
    });
    
    setLayout(new BorderLayout());
    add(jfxPanel, BorderLayout.CENTER);
  }
  
  public void setPrefDimension()
  {
    // browser may still be null if the FX startup task has not run yet.
    if (this.getWidth() > 0 && this.getHeight() > 0)
    {
      if (browser != null) browser.setPrefWidth(this.getWidth());
      if (browser != null) browser.setPrefHeight(this.getHeight());
    }
  }
  
  public WebEngine getEngine()
  {
    return webEngine;
  }
  
  public void load(final String _sURL)
  {
    Platform.runLater(new Runnable()
    {
      @Override
      public void run()
      {
        webEngine.load(_sURL);
      }
    });
  }
  
  public void reloadPage()
  {
    Platform.runLater(new Runnable()
    {
      
      @Override
      public void run()
      {
        webEngine.reload();
      }
    });    
  }
  
  public void navigateBack() 
  { 
    Platform.runLater(new Runnable()
    {      
      @Override
      public void run()
      {
        // Moves back through the page's own history by script rather than through the engine's
        // history list.
        webEngine.executeScript("history.back()");
      }
    });    
  }
  
  public void navigateForward()
  {
    Platform.runLater(new Runnable()
    {      
      @Override
      public void run()
      {
        webEngine.executeScript("history.forward()");
      }
    });     
  }
  
  public void stopLoading()
  {
    Platform.runLater(new Runnable()
    {      
      @Override
      public void run()
      {
        webEngine.executeScript("window.stop()");
      }
    }); 
  }
  
  public String getHTMLContent()
  {
    // Runs on the calling thread, unlike the queued methods above, so it must be called from the
    // JavaFX application thread after a page has loaded.
    return (webEngine.executeScript("document.documentElement.innerHTML").toString());
  }
  
  public void setURL(final String _sURL)
  {
    Platform.runLater(new Runnable()
    {      
      @Override
      public void run()
      {
        // Has the same effect as load.
        webEngine.load(_sURL);      
      }
    }); 
  }
  
  public String getURL()
  {
    // Also reads the engine directly on the calling thread and returns its current location.
    return webEngine.getLocation();
  }
}
