package Extract;

import Application.Controller.CL_Controller;

import javax.swing.JPanel;

public class CL_ExtractionPageDetails extends JPanel
{
	private static final long serialVersionUID = -7770164074177882203L;

	// Controlleur.
	private CL_Controller m_controller = null;

	private boolean m_bStop = false;
	
	private int m_iPageIndex = 0;
	
	private String m_sLink = null;
	
	/**
	 * Constructor.
	 */
	public CL_ExtractionPageDetails(CL_Controller _controller)
	{
		super();
		m_controller = _controller;
	}

	/**
	 * Starts the details extraction thread.
	 */
	public void start()
	{
		new ExportThread().start();
	}

	class ExportThread extends Thread implements Runnable
	{
		/**
		 * Loads the details page of every row that is still missing its details.
		 */
		public void run()
		{
			m_bStop = false;

			m_controller.setPhase(1);
			m_controller.setMenusEnabled(false, true);
			m_controller.getStatusBar().setRED();

			m_sLink = null;
			// Starts at -1 so that the first increment in getLink() selects row 0.
			m_iPageIndex = -1;
			while (!m_bStop)
			{
				if (m_sLink != null)
				{
					if (!m_bStop)
					{
						m_controller.setPhase(1);
						// Unlike the page extractor, there is no fixed pause here. The wait relies
						// only on the phase polling below.
						m_controller.getPanelWebBrowser().setURL(m_sLink);
						// Wait
					}
					// 400 polls of 100 ms give at most 40 s before the next row is taken anyway.
					int iTrys = 400;
					while (m_controller.getPhase() != 4 && !m_bStop && iTrys > 0)
					{
						try
						{
							Thread.sleep(100);
						}
						catch(InterruptedException e)
						{
							
						}
						iTrys--;	// Wait 40s
					}
				}

				if (!m_bStop)
				{
					m_sLink = getLink();
					if (m_sLink == null)
					{
						m_bStop = true;
					}
				}
			}

			m_controller.setMenusEnabled(true, true);
			m_controller.getStatusBar().setGREEN();

			// Runs after the loop, whether the run ended by stopExtraction() or by running out of
			// rows.
			m_controller.resetPageDetails();
		}
	}

	/**
	 * Returns -1 before the first row is chosen.
	 */
	public int getPageIndex()
	{
		return m_iPageIndex;
	}
	
	/**
	 * Returns the details link of the next row missing its details, or null when none is left.
	 */
	private String getLink()
	{
		boolean debug = false;
		
		if (m_controller.getPanelDatas().getRowCount() > 0)
		{
			if (m_controller.getPanelDatas().isMissingPageDetails())
			{
				while (true)
				{
					// Moves exactly one row per outer pass. Once the last row has been taken, the
					// run stops and returns null.
					while (true)
					{
						if (m_controller.getPanelDatas().getRowCount() > m_iPageIndex + 1)
						{
							m_iPageIndex++;
							break;
						}
						else
						{
							m_bStop = true;
							return null;
						}
					}
					// Rows that already have their details are skipped. Only a row that is still
					// missing them yields a link.
					if (m_controller.getPanelDatas().isMissingPageDetails(m_iPageIndex))
					{
						String sLink = m_controller.getPanelDatas().getData(m_iPageIndex, CL_Controller.ID_COLUMN_DETAILS);
						if (debug)
							System.out.println(sLink);
						
						return sLink;
					}
				}
			}
			else
			{
				// With no row missing details, the run ends without loading anything.
				m_bStop = true;
			}
		}
		else
		{
			m_bStop = true;
		}
		
		return null;
	}

	public void stopExtraction()
	{
		m_bStop = true;
	}
}
