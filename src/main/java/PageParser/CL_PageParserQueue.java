/*
 * Feeds queued links to three page-parser panels from one polling thread. addLink appends a link
 * with its data index and starts a thread if none is running. run then hands the oldest link to
 * each idle parser every 250 ms. It ends once the list is empty and all three parsers are idle. A
 * parser reports itself busy through its own isRunning flag, which stays set until its page
 * finishes loading or fails.
 */
package PageParser;

import Application.Controller.CL_Controller;

import Bean.CL_BeanData;

import java.util.ArrayList;

public class CL_PageParserQueue extends Thread implements Runnable {
	
	public CL_Controller   m_controller        = null;      // Controller

	public String            sLinkData         = null;
	public int               iIndexData        = 0;
	public String            sThreadStopped    = null;

	public int               iThreads          = 0;

	public int               iPageParserThread = 0;
	public boolean           isFreeThread      = true;
	public boolean           isRunning         = false;     // Thread running
	public volatile boolean  isAlive           = false;		
	/**
	 * Static, so building another queue replaces the three parsers for every instance.
	 */
	public static CL_PanelPageParser m_PageParser1 = null;
	public static CL_PanelPageParser m_PageParser2 = null;
	public static CL_PanelPageParser m_PageParser3 = null;
	
	// Elements to parse
	ArrayList<CL_BeanData> arlLinks = null;
	

	// Constructor
	public CL_PageParserQueue(CL_Controller _controller) {
		m_controller     = _controller;		
		arlLinks         = new ArrayList<CL_BeanData>();
		
		m_PageParser1 = new CL_PanelPageParser( m_controller );
		m_PageParser2 = new CL_PanelPageParser( m_controller );
		m_PageParser3 = new CL_PanelPageParser( m_controller );
		
		isFreeThread = true;
		isAlive = true;
	}
	
	
	// -----------------------------------
	// addLink()
	// -----------------------------------
	synchronized public void addLink(String _sLink,  int _iIndex) {
		CL_BeanData b = new CL_BeanData(_sLink, _iIndex);
		arlLinks.add(b);
		b = null;		
				
		// Starts a polling thread only when run isn't already active. The flag is set here, so a
		// second link added at once starts no second thread, and a finished run gets a new one.
		if ( !isRunning() ) {
			isRunning = true;
			new Thread(this).start();
		}
	}

	
	// -----------------------------------
	// removeLink()
	// -----------------------------------
	public void removeLink() {
		// Always drops the head, which is the link just handed to a parser, so links are served
		// first in, first out.
		arlLinks.remove(0);
	}
	
	
	// -----------------------------------
	// setFreeThread()
	// -----------------------------------
	public void setFreeThread(boolean _bValue) {
		isFreeThread = _bValue;
	}

	
	// -----------------------------------
	// isFreeThread()
	// -----------------------------------
	synchronized public boolean isFreeThread() {
		return isFreeThread;
	}

	
	// -----------------------------------
	// run
	// -----------------------------------
	synchronized public void run() {
		isRunning = true;
		isAlive = true;
		
		while ( isAlive ) {
			// Stops only when nothing is queued and no parser is still loading; the list can be
			// empty while pages are still in flight.
			if ( arlLinks.size() <= 0 && !m_PageParser1.isRunning() && !m_PageParser2.isRunning() && !m_PageParser3.isRunning() ) {
				isAlive = false;
			} else {		
				// Each idle parser takes the head, so one pass can dispatch up to three links.
				// With five queued and all parsers idle, links one to three start and two wait for
				// a later pass.
				if ( arlLinks.size() > 0 && !m_PageParser1.isRunning() ) {
					m_PageParser1.load( arlLinks.get(0).getLink(), arlLinks.get(0).getIndex() );
					removeLink();
				}
				if ( arlLinks.size() > 0 && !m_PageParser2.isRunning() ) {
					m_PageParser2.load( arlLinks.get(0).getLink(), arlLinks.get(0).getIndex() );
					removeLink();
				}
				if ( arlLinks.size() > 0 && !m_PageParser3.isRunning() ) {
					m_PageParser3.load( arlLinks.get(0).getLink(), arlLinks.get(0).getIndex() );
					removeLink();
				}
				// Pause between polling passes; waiting lets addLink take the lock meanwhile.
				try { wait(250); } catch (Exception e) {};
			}
		}
		
		isRunning = false;
	}
	
	
	// -----------------------------------
	// freeThread()
	// -----------------------------------
	synchronized public void freeThread() {
		isFreeThread = true;		
		isRunning = false;
	}
	
	
	// -----------------------------------
	// isRunning();
	// -----------------------------------
	synchronized public boolean isRunning() {
		return isRunning;
	}
	
	
	// -----------------------------------
	// stopThread();
	// -----------------------------------
	public void stopThread() {
		// run sees this at its next loop check and ends after the current pass.
		isAlive = false;
	}
	
	
}
