/*
 * Footer panel holding a fixed text label and a progress bar from 0 to 100 that paints its
 * percentage as text. The panel's background colour shows whether loading is complete.
 */
package Application.View;

import Constants.CL_Constants;

import Util.CL_AWT2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

public class CL_StatusBar extends JPanel implements CL_Constants
{
  private static final long serialVersionUID = -855652165993472150L;
  private JProgressBar pb = null;
  
  public CL_StatusBar()
  {
    super();
    
    setLayout(new BorderLayout());

    add(CL_AWT2.createLabel(FONT_ARIAL_PLAIN_10, Color.BLACK, 300, 23, SwingConstants.CENTER, "Acme Labs 2005 - 2023"), BorderLayout.CENTER);
            
    pb = new JProgressBar(0, 100);
    pb.setPreferredSize(new Dimension(200, 15));
    pb.setStringPainted(true);
    pb.setForeground(new Color(179, 179, 204));
    add(pb, BorderLayout.EAST);
  }
    
  public void setRED()
  {
    setBackground(Color.RED);
  }
  
  public void setGREEN()
  {
    setBackground(Color.GREEN);
  }
  
  // Green once loading is complete, red while in progress
  public void setProgress(int _i)
  {
    pb.setValue(_i);
    // Only exactly 100 turns the panel green; any other value, such as 99 or a negative one, turns
    // it red.
    if (_i == 100) setGREEN();
    else setRED(); 
  }
}
