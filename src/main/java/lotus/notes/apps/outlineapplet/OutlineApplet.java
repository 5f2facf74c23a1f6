package lotus.notes.apps.outlineapplet;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.StringTokenizer;

import lotus.notes.apps.outlinepanel.OutlinePanel;

/**
 * Applet that hosts a single OutlinePanel and configures it from HTML applet parameters; a panel
 * saved under a cache_id is reused across reloads so its state survives.
 */
public class OutlineApplet extends Applet
{
	private String dbName;
	private String OutlineName;
	private String LinkTargetFrame;
	private Frame ParentFrame;
	private boolean forceRead = false;
	private boolean restart = false;
	private boolean sizeInitialized = false;
	private String panelStyle = "LINE_BORDER";
	private final static boolean DEBUG = false;
	OutlinePanel outlinePanel;
	/**
	 * Static, so it outlives one applet instance; maps cache_id to the last OutlinePanel stored by
	 * stop(). Entries are only added or overwritten, never removed.
	 */
	private static Hashtable stateTable = new Hashtable();
	private final static String PARAM_BACKGROUND_IMAGE = "bgImageCtl";
	private final static String PARAM_BACKGROUND_IMAGE_TITLE = "bgImageTitle";
	private final static String PARAM_BACKGROUND_IMAGE_ROOT = "bgImageRoot";
	private final static String PARAM_BACKGROUND_IMAGE_SUB = "bgImageSub";
	private final static String PARAM_FORCE_READ = "ForceRead";
	private final static String PARAM_ID = "cache_id";
	private final static String PARAM_HOST = "HostName";
	private final static String PARAM_FONT_TITLE = "fontTitle";
	private final static String PARAM_FONT_TOPLEVEL = "fontRoot";
	private final static String PARAM_FONT_SUBLEVEL = "fontSub";
	private final static String PARAM_BGCOLOR_CTL  = "bgcolorctl";
	private final static String PARAM_BGCOLORS_TITLE = "bgColorsTitle";
	private final static String PARAM_BGCOLORS_ROOT = "bgColorsRoot";
	private final static String PARAM_BGCOLORS_SUB = "bgColorsSub";
	private final static String TRANSPARENT_COLOR_STR = "tr";
	private final static String PARAM_HEIGHT_ENTRIES = "heightEntries";
	private final static String PARAM_VERTICAL_OFFSETS = "vOffsetEntries";
	private final static String PARAM_HORIZONTAL_OFFSETS = "hOffsetEntries";
	private final static String PARAM_VLABEL_OFFSETS = "vLabelOffsets";
	private final static String PARAM_HLABEL_OFFSETS = "hLabelOffsets";
	private final static String PARAM_VIMAGE_OFFSETS = "vImageOffsets";
	private final static String PARAM_HIMAGE_OFFSETS = "hImageOffsets";
	private final static String PARAM_TITLE = "Title";
	private final static String PARAM_TREESTYLE = "TreeStyle";
	private final static String PARAM_SHOWTWISTIE = "ShowTwistie";
	private final static String PARAM_SHOWSCROLLBARS = "ShowScrollbars";
	private final static String PARAM_EXPANDOPTION = "ExpandOption";

	public void init()
	{
		// Makes the next start() build the panel and read parameters once; later starts skip that
		// work.
		sizeInitialized = false;
		// Null layout, so the panel's bounds are set by hand in initPanelRects.
		setLayout(null);
		ParentFrame = getParentFrame();
	}

	public void stop()
	{
		restart = true;
		String id = getParameter(PARAM_ID);

		//when the outlineapplet is stopped, record the
		//status of the outlinepanel so that when
		//the outlineapplet is restarted, it will
		//restore the status of the panel.

		if(id!=null && id.length()>0)
		{
			// Overwrites any earlier panel stored under the same id; initPanelRects reads it back
			// on the next first start.
			stateTable.put(id,outlinePanel);
		}
	}

	/**
	 * Copies every applet parameter onto the panel. Does nothing until initPanelRects has created
	 * or restored the panel, so start() must call that first.
	 */
	private void getParameters()
	{
		// One parser is reused for all parameters, so a value with fewer than three tokens keeps
		// the missing fields from the previous parse.
		OutlineAttributesParser Param = new OutlineAttributesParser();

		if(outlinePanel==null)
		{
			return;
		}

		// Get the string for the background color of the panel.

		String bgColorCtl = getParameter(PARAM_BGCOLOR_CTL);
		if(bgColorCtl!=null)
		{
			if(bgColorCtl.equalsIgnoreCase(TRANSPARENT_COLOR_STR))
			{
				// Transparent mode still sets a white background colour.
				outlinePanel.setBackground(Color.white);
				outlinePanel.setTransparent(true);
			}
			else
			{
				setBackgroundColor(bgColorCtl);
			}
		}

		// Get the background colors for the entries in the hierachy.

		String bgColorsTitleStr = getParameter(PARAM_BGCOLORS_TITLE);
		parsebgColors(OutlinePanel.TITLELEVEL_ENTRY, bgColorsTitleStr,Param);
		String bgColorsRootStr = getParameter(PARAM_BGCOLORS_ROOT);
		parsebgColors(OutlinePanel.TOPLEVEL_ENTRY, bgColorsRootStr,Param);
		String bgColorsSubStr = getParameter(PARAM_BGCOLORS_SUB);
		parsebgColors(OutlinePanel.SUBLEVEL_ENTRY, bgColorsSubStr,Param);

		dbName = getParameter("Database");
		outlinePanel.setDatabaseName(dbName);

		LinkTargetFrame = getParameter("LinkTargetFrame");
		outlinePanel.setTarget(LinkTargetFrame);

		OutlineName = getParameter("OutlineName");
		if (OutlineName == null)
		{
			OutlineName = "$defaultOutline";
		}

		String sTitle = getParameter(PARAM_TITLE);
		outlinePanel.setTitleName(sTitle);

		String sTreeStyle = getParameter(PARAM_TREESTYLE);
		outlinePanel.setTreeStyle(sTreeStyle);

		String sShowTwistie = getParameter(PARAM_SHOWTWISTIE);
		outlinePanel.showTwistie(sShowTwistie);

		// Get the parameter telling whether to re-initialize the
		// outlinepanel when the outlineapplet is restarted.

		String sForceRead = getParameter(PARAM_FORCE_READ);
		if(sForceRead != null)
		{
			// Anything but "true" (any case) gives false.
			forceRead = (Boolean.valueOf(sForceRead)).booleanValue();
		}

		// Get the host name.

		String sHost = getParameter(PARAM_HOST);
		if(sHost == null)
		{
			// getPort() is -1 when the code base URL has no explicit port, and then only the host
			// is used; for example port 8080 gives "host:8080".
			int port = getCodeBase().getPort();
			sHost = getCodeBase().getHost();
			if (port != -1)
			{
				sHost = sHost + ":" +  String.valueOf(port);
			}
		}

		outlinePanel.setHostName(sHost);
		outlinePanel.setProtocol(getCodeBase().getProtocol());

		// Get the fonts and colors for the three styles of entries in the hierachy.

		String fontTitleStr = getParameter(PARAM_FONT_TITLE);
		parseFontAndColor(OutlinePanel.TITLELEVEL_ENTRY,fontTitleStr);
		String fontRootStr = getParameter(PARAM_FONT_TOPLEVEL);
		parseFontAndColor(OutlinePanel.TOPLEVEL_ENTRY,fontRootStr);
		String fontSubStr = getParameter(PARAM_FONT_SUBLEVEL);
		parseFontAndColor(OutlinePanel.SUBLEVEL_ENTRY,fontSubStr);

		// Get the background images and the anchoring properties for the background
		// image.
		// There is one for the control as a whole and one for each of the three
		// different styles of entries.

		String ctlBgImageStr = getParameter(PARAM_BACKGROUND_IMAGE);
		// parseTokens is false only for a missing parameter; a present value whose first token is
		// not an integer gives 0.
		if(Param.parseTokens(ctlBgImageStr))
		{
			outlinePanel.setBackgroundImage(Param.getIntValue(Param.PARAM_FIRST_VALUE),Param.secondAttr);
		}

		String titleBgImageStr = getParameter(PARAM_BACKGROUND_IMAGE_TITLE);
		if(Param.parseTokens(titleBgImageStr))
		{
			outlinePanel.setEntryBackgroundImage(OutlinePanel.TITLELEVEL_ENTRY,Param.getIntValue(Param.PARAM_FIRST_VALUE),Param.secondAttr);
		}
		String rootBgImageStr = getParameter(PARAM_BACKGROUND_IMAGE_ROOT);
		if(Param.parseTokens(rootBgImageStr))
		{
			outlinePanel.setEntryBackgroundImage(OutlinePanel.TOPLEVEL_ENTRY,Param.getIntValue(Param.PARAM_FIRST_VALUE),Param.secondAttr);
		}

		String subBgImageStr = getParameter(PARAM_BACKGROUND_IMAGE_SUB);
		if(Param.parseTokens(subBgImageStr))
		{
			outlinePanel.setEntryBackgroundImage(OutlinePanel.SUBLEVEL_ENTRY,Param.getIntValue(Param.PARAM_FIRST_VALUE),Param.secondAttr);
		}

		// Get the positions of the labels, strings and images on various lines
		// in the different styles of entries in the hierachy.

		String Param_VerticalOffsetEntries = getParameter(PARAM_VERTICAL_OFFSETS);
		if(Param.parseTokens(Param_VerticalOffsetEntries))
		{
			outlinePanel.setVerticalOffsetAttribute(Param.getIntValue(Param.PARAM_FIRST_VALUE),
												    Param.getIntValue(Param.PARAM_SECOND_VALUE),
							                        Param.getIntValue(Param.PARAM_THIRD_VALUE));
		}

		String Param_HorizontalOffsetEntries = getParameter(PARAM_HORIZONTAL_OFFSETS);
		if(Param.parseTokens(Param_HorizontalOffsetEntries))
		{
			outlinePanel.setHorizontalOffsetAttribute(Param.getIntValue(Param.PARAM_FIRST_VALUE),
												      Param.getIntValue(Param.PARAM_SECOND_VALUE),
							                          Param.getIntValue(Param.PARAM_THIRD_VALUE));
		}

		String Param_VLabelOffsets = getParameter(PARAM_VLABEL_OFFSETS);
		if(Param.parseTokens(Param_VLabelOffsets))
		{
			outlinePanel.setVerticalLabelOffsets(Param.getIntValue(Param.PARAM_FIRST_VALUE),
												    Param.getIntValue(Param.PARAM_SECOND_VALUE),
							                        Param.getIntValue(Param.PARAM_THIRD_VALUE));
		}

		String Param_HLabelOffsets = getParameter(PARAM_HLABEL_OFFSETS);
		if(Param.parseTokens(Param_HLabelOffsets))
		{
			outlinePanel.setHorizontalLabelOffsets(Param.getIntValue(Param.PARAM_FIRST_VALUE),
												      Param.getIntValue(Param.PARAM_SECOND_VALUE),
							                          Param.getIntValue(Param.PARAM_THIRD_VALUE));
		}

		String Param_VImageOffsets = getParameter(PARAM_VIMAGE_OFFSETS);
		if(Param.parseTokens(Param_VImageOffsets))
		{
			outlinePanel.setVerticalImageOffsets(Param.getIntValue(Param.PARAM_FIRST_VALUE),
												    Param.getIntValue(Param.PARAM_SECOND_VALUE),
							                        Param.getIntValue(Param.PARAM_THIRD_VALUE));
		}

		String Param_HImageOffsets = getParameter(PARAM_HIMAGE_OFFSETS);
		if(Param.parseTokens(Param_HImageOffsets))
		{
			outlinePanel.setHorizontalImageOffsets(Param.getIntValue(Param.PARAM_FIRST_VALUE),
												      Param.getIntValue(Param.PARAM_SECOND_VALUE),
							                          Param.getIntValue(Param.PARAM_THIRD_VALUE));
		}
		// Get the heights for the three styles of entries.

		String Param_HeightEntries = getParameter(PARAM_HEIGHT_ENTRIES);
		if(Param.parseTokens(Param_HeightEntries))
		{
			outlinePanel.setEntryHeights(Param.getIntValue(Param.PARAM_FIRST_VALUE),
								         Param.getIntValue(Param.PARAM_SECOND_VALUE),
							             Param.getIntValue(Param.PARAM_THIRD_VALUE));
		}

		String sShowScrollbars = getParameter(PARAM_SHOWSCROLLBARS);
		outlinePanel.showScrollbars(sShowScrollbars);

		String sExpandOption = getParameter(PARAM_EXPANDOPTION);
		// A missing or non-numeric ExpandOption keeps the panel's default, expand none.
		try
		{
			outlinePanel.setExpandState(Integer.valueOf(sExpandOption));
		}
		catch(NumberFormatException e)
		{
		}
		// Set last: the panel reads the outline only once it has a name, so after all other settings.
		outlinePanel.setOutlineName(OutlineName);
	}

	public String getAppletInfo()
	{
		if (dbName != null)
			return "Database Name:" + dbName + " Outline Name:" + OutlineName;
		else
			return "Invalid Parameters";
	}

	/**
	 * Walks up the container chain to the first Frame. Assumes one exists; a null parent ends with
	 * a NullPointerException.
	 */
	private Frame getParentFrame()
	{
		Component c = this;
		do
		{
			c = c.getParent();
		} while( !(c instanceof Frame) );
		return (Frame) c;
	}

	private void initPanelRects(boolean resize)
	{
		// True when a panel stored under the cache_id was found, which skips reshape and init below.
		boolean panelRestored = false;
		//Get the new dimensions and original position of the
		//applet and set the location for the various panels
		//accordingly.
		Rectangle r = bounds();
		// The panel fills the applet: its position is relative to the applet, so it starts at 0, 0.
		Rectangle t = new Rectangle(0, 0, r.width, r.height);

		//if this is the first time, construct the outline panel.
		if (resize == false)
		{

			//Before constructing the panel, first check to see
			//if there is a cache_id passed in. If yes, check whether
			//we have a old outlinepanel instance that
			//was replaced by a new one when the outlineapplet was
			//re-loaded. Recover the old instance so that the status of the
			//panel is restored.

			String id = getParameter(PARAM_ID);
			if(id!=null && id.length()>0)
			{
				 // A restored instance is already initialized.
				 outlinePanel = (OutlinePanel)stateTable.get(id);
				 panelRestored = (outlinePanel != null);
			}

			if (outlinePanel == null)
			{
				  outlinePanel = new OutlinePanel();
			}

			//add the panels to the applet.
			add(outlinePanel);

			//set the panel style.
			outlinePanel.setPanelStyle(panelStyle);
		}
		// A reused panel keeps its earlier size and content; only a new panel, or a call with
		// resize true, is reshaped and initialised.
		if ( (outlinePanel != null) && !panelRestored)
		{
			outlinePanel.reshape(t.x, t.y, t.width, t.height);
			outlinePanel.init(resize);
		}
	}
	public OutlinePanel getOutlinePanel()
	{
		return outlinePanel;
	}

	public void setForceRead(boolean force)
	{
		forceRead = force;
	}

	//set the panel style.
	public void setPanelStyle(String pStyle)
	{
		panelStyle = pStyle;
		if (outlinePanel != null)
		{
			outlinePanel.setPanelStyle(pStyle);
		}
	}

	public String getPanelStyle()
	{
		if(outlinePanel != null)
		{
			return outlinePanel.getPanelStyle();
		}
		else return panelStyle;
	}

	//set the LinkTargetFrame
	//so that when the user clicks, the target browser can be specified.
	public void setTarget(String nTarget)
	{
		if(outlinePanel != null)
		{
			outlinePanel.setTarget(nTarget);
		}
	}

	//Set the background color of the outline panel.
	public void setBackgroundColor(String aColor)
	{
		if(outlinePanel != null)
		{
			outlinePanel.setBackground(ConvertStringToColor(aColor,Color.white));
		}
	}

	//Set the label's colour, its selected colour and its mouse-over colour
	//for the given entry level.
	public void setColors(int level, Color labelColor,Color selectedColor, Color mouseOverColor)
	{
		if (outlinePanel == null)
		{
			return;
		}
		outlinePanel.setColors(level, labelColor, selectedColor,mouseOverColor);
	}

	//set the font for the given entry level.
	public void setEntryFont(int level, Font theFont )
	{
		if(outlinePanel != null)
		{
			outlinePanel.setFontAttribute(level,theFont);
		}
	}

	private Color ConvertStringToColor(String cString, Color defaultColor)
	{
		Color retColor = null;

		try
		{
			// Reads the value as hexadecimal RGB, for example "FF0000" gives red. A null or bad
			// string prints a stack trace and returns defaultColor, which may itself be null.
			retColor = new Color(Integer.parseInt(cString,16));
		}
		catch(Exception e)
		{
			e.printStackTrace();
			retColor = defaultColor;
		}
		return retColor;
	}

	public void start()
	{
		// The first start builds the panel, then reads parameters into it; this order is needed
		// because getParameters returns early on a null panel.
		if (!sizeInitialized)
		{
			sizeInitialized = true;
			initPanelRects(false);
			getParameters();
		}
		else
		if( forceRead==true && restart == true)
		{
			if(outlinePanel != null)
			{
				restart = false;
				outlinePanel.init(false);
			}
		}
	}

	public void refresh()
	{
		if(outlinePanel != null)
		{
			outlinePanel.refresh();
		}
	}

	/**
	 * Style letters are matched anywhere in the string, so "BI" gives bold italic. A size of zero
	 * or less becomes 10, and every size is scaled by 1.6, for example 10 gives 16. Returns null
	 * if any argument is null or the size is not an integer.
	 */
	Font constructFont(String fontFamily, String fontStyle, String fontSize)
	{
		Font tempFont = null;
		int style = 0;
		try
		{
			if(!(fontFamily==null || fontStyle == null || fontSize == null))
			{
				int index = -1;
				index = fontStyle.indexOf('B');
				if(index!=-1)
				{
					style |= Font.BOLD;
				}
				index = fontStyle.indexOf('I');
				if(index!=-1)
				{
					style |= Font.ITALIC;
				}
				Integer fontSizeInt = Integer.valueOf(fontSize);
				int size = 0;
				if(fontSizeInt!=null)
				{
					size = fontSizeInt.intValue();
					if(size <= 0)
					{
						size = 10;
					}
				}
				double scaledSize = size + size*0.6;
				tempFont = new Font(fontFamily,style,(int)scaledSize);
			}
		}
		catch(Exception e)
		{
		}
		return tempFont;
	}

	/**
	 * Reads "family,style,size,labelRGB,selectedRGB,mouseOverRGB"; tokens after the sixth are
	 * ignored and missing ones stay null. Called only after the panel exists.
	 */
	void parseFontAndColor(int level, String theString)
	{
			String fontFamily = null;
			String fontStyle = null;
			String fontSize = null;
			Color labelColor = null;
			Color selectedColor = null;
			Color mouseOverColor = null;

			int count = 0;
			StringTokenizer tokFontAndColor;

			String theToken = null;

			if(theString==null)
			{
				return;
			}

			// StringTokenizer skips empty fields, so "Arial,,10" puts "10" in the style slot.
			tokFontAndColor = new StringTokenizer(theString,",");

			while(tokFontAndColor.hasMoreTokens())
			{
				theToken = tokFontAndColor.nextToken();
				switch(count)
				{
					case 0: // Font Family
					   fontFamily = theToken;
					   break;

					case 1: // Font Style.
					   fontStyle = theToken;
					   break;

					case 2: // Font Size
					   fontSize = theToken;
					   break;

					case 3: // Label color as RGB
						// A bad colour falls back to black, but an absent colour stays null.
						labelColor = ConvertStringToColor(theToken,Color.black);
						break;

					case 4: // Selected Color as RGB.
						selectedColor = ConvertStringToColor(theToken,Color.black);
						break;

					case 5: // Mouse-over Color as RGB.
						mouseOverColor = ConvertStringToColor(theToken,Color.black);
						break;
				}
				count++;
			}
			Font tempFont = constructFont(fontFamily, fontStyle, fontSize);
			outlinePanel.setFontAttribute(level, tempFont);
			outlinePanel.setColors(level,labelColor,selectedColor,mouseOverColor);
	}

	/**
	 * Reads three hex colours for the given entry level; "tr" in any case, or a bad value, leaves
	 * that slot null.
	 */
	void parsebgColors(int level, String theString,OutlineAttributesParser Param)
	{
			Color entryColors[] = new Color[3];

			entryColors[Param.PARAM_FIRST_VALUE] = null;
			entryColors[Param.PARAM_SECOND_VALUE] = null;
			entryColors[Param.PARAM_THIRD_VALUE] = null;

			if(!Param.parseTokens(theString))
			{
				return;
			}

			// Assumes all three tokens are present; with fewer, a field is null or left over from
			// an earlier parse.
			if(!Param.firstAttr.equalsIgnoreCase(TRANSPARENT_COLOR_STR))
			{
				entryColors[Param.PARAM_FIRST_VALUE] = ConvertStringToColor(Param.firstAttr,null);
			}

			if(!Param.secondAttr.equalsIgnoreCase(TRANSPARENT_COLOR_STR))
			{
				entryColors[Param.PARAM_SECOND_VALUE] = ConvertStringToColor(Param.secondAttr,null);
			}

			if(!Param.thirdAttr.equalsIgnoreCase(TRANSPARENT_COLOR_STR))
			{
				entryColors[Param.PARAM_THIRD_VALUE] = ConvertStringToColor(Param.thirdAttr,null);
			}
			outlinePanel.setBackgroundColors(level,entryColors[Param.PARAM_FIRST_VALUE],
											 entryColors[Param.PARAM_SECOND_VALUE],
											 entryColors[Param.PARAM_THIRD_VALUE]);
	}
}
