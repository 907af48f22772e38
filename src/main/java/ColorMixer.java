/*
 * Keeps three scales, one per RGB channel, beside a 60-by-60 swatch. setColor pushes a colour into
 * the scales and the swatch. Each scale change comes back through actionPerformed, which rebuilds
 * the colour from the scales and repaints the swatch. The scales, not the swatch, hold the values
 * that getColor reads.
 */
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Mixes one colour from red, green and blue scales (0 to 255), shown in a swatch.
 */
class ColorMixer extends Panel implements ActionListener
{
	protected Scale[] m_scales = new Scale[3];
	protected BorderCanvas m_swatch;
	
	public ColorMixer()
	{
		GridBagLayout gb = new GridBagLayout();
		setLayout(gb);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(2,2,2,2);
		
		m_swatch = new BorderCanvas();
		m_swatch.setSize(60, 60);
		// The swatch spans both columns of row 0, so the labels and scales below it start at row
		// 1.
		gbc.gridx = 0;						gbc.gridy = 0;
		gbc.gridwidth = 2;
		gb.setConstraints(m_swatch, gbc);
		add(m_swatch);
		
		String[] names = {"Red:", "Green:", "Blue:"};
		gbc.gridwidth = 1;
		for(int i=0; i<3; i++)
		{
			Label l = new Label(names[i]);
			gbc.gridx = 0;					gbc.gridy = i+1;
			gbc.weightx = 0.0;
			gbc.fill = GridBagConstraints.NONE;
			gbc.anchor = GridBagConstraints.WEST;
			gb.setConstraints(l, gbc);
			add(l);
			
			m_scales[i] = new Scale();
			m_scales[i].setMinimum(0.0);
			m_scales[i].setMaximum(255.0);
			m_scales[i].setBackground(Color.lightGray);
			m_scales[i].addActionListener(this);
			gbc.gridx = 1;
			gbc.weightx = 1.0;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gb.setConstraints(m_scales[i], gbc);
			add(m_scales[i]);
		}
		// Starts at white, with all three scales at 255.
		setColor(Color.white);
	}
	
	/**
	 * Null leaves the colour unchanged.
	 */
	public void setColor(Color c)
	{
		if(c == null)
		{
			return;
		}
		m_scales[0].setValue(c.getRed());
		m_scales[1].setValue(c.getGreen());
		m_scales[2].setValue(c.getBlue());
		m_swatch.setBackground(c);
		m_swatch.repaint();
	}
	
	public Color getColor()
	{
		// Scale values are truncated to int, so a scale at 127.9 gives a channel of 127.
		return new Color((int)m_scales[0].getValue(), (int)m_scales[1].getValue(),
				(int)m_scales[2].getValue());
	}
	
	/**
	 * A scale was moved: the swatch shows the new mix.
	 */
	public void actionPerformed(ActionEvent e)
	{
		m_swatch.setBackground(getColor());
		m_swatch.repaint();
	}
}
