/*
 * Shows an outline read from a server as a scrollable panel of clickable entries, in either tree
 * style (one nested tree with twisties) or list style (one flat list per level, switched by
 * clicking). The setters only record settings. The first paint after a name is known calls open,
 * which runs init if needed, loads images, builds column layouts and calls ReadEntries;
 * ReadEntries parses the server's XML and turns each line into an entry through FormatLine, and
 * the result goes to the OutlineView. Clicks come back through stateChanged, which expands,
 * collapses or swaps trees, resizes the vertical scrollbar and opens the entry's URL through the
 * applet context. Scrollbar moves are turned into line scrolls against the stored
 * CurrentVScrollPos.
 */
package lotus.notes.apps.outlinepanel;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import lotus.notes.components.ColDesc;
import lotus.notes.components.ImageCell;
import lotus.notes.components.IrisScrollablePanel;
import lotus.notes.components.LineEntry;
import lotus.notes.components.NScrollbar;
import lotus.notes.components.OutlineView;
import lotus.notes.components.StateChangeEvent;
import lotus.notes.components.StateChangeListener;
import lotus.notes.components.TextCell;
import lotus.notes.components.TwistieCell;
import lotus.notes.util.TreeList;

public class OutlinePanel extends IrisScrollablePanel implements StateChangeListener
{
    /**
     * Parent size recorded by init; paint compares the parent's current size with it and resizes
     * the panel when they differ.
     */
    private Dimension savedDimension = new Dimension(0, 0);

    private static final boolean DEBUG        = false;
    private static final boolean SCROLL_DEBUG = false;
    private boolean DEBUG_LISTBOX = false;

    private OutlineView outlineComponent;
    private Font        outlineFont;
    /**
     * Column descriptors built by the latest initColumnInfo call; each call replaces this vector
     * after handing it to the view.
     */
    private Vector      vColDesc;
    /**
     * Deepest level reported by the parser; it sizes the per-level vectors in ReadEntries and
     * bounds the parent-slot clearing in FormatLine. init resets it to 0.
     */
    private int         NumLevels;

    private Image            TwistieCollapseImage;
    private Image            TwistieExpandImage;
    private Image            FolderImage, ViewImage;
    private Image            BackgroundImage;
    private Applet           applet;
    private String 		 target;

    private boolean          bInitialized = false;
    private boolean          bOutlineOpened = false;
    /**
     * Scrollbar value last applied to the view; ProcessScrollAbsolute measures line deltas against
     * it and init(false) sets it back to 0.
     */
    private int              CurrentVScrollPos;
    private int              TopLevelEntryCount;
    /**
     * Image cache keyed by the name passed to loadImage, so each name is fetched from the server
     * once; failed loads are not stored and are tried again.
     */
    private Hashtable        imageTable = new Hashtable();
    private MediaTracker     imageTracker;
    /**
     * Each loaded image gets its own tracker ID, so waitForID blocks only until that one image is
     * ready.
     */
    private int              imageGroupID;
    private TreeList         currentTree;
    private String           outlineName;
    private String           databaseName;
    /**
     * Prefix openURL puts before addresses that neither start with "http" nor with a slash.
     */
    private String           DataProtocol = "http://";
    private String           DataURL;
    private String           hostName;
    private String		 protocol = "http";


    private String           BackgroundImageSrc;
    private boolean          bTransparent = false;
    private Color            backgroundColor;
    private Color            foregroundColor = Color.black;
    private OutlineEntryAttributes  titleAttributes = new OutlineEntryAttributes();
    private OutlineEntryAttributes  toplevelAttributes = new OutlineEntryAttributes();
    private OutlineEntryAttributes  sublevelAttributes = new OutlineEntryAttributes();
    private boolean                 bTreeStyle = true;  // Default is to use tree style
    private boolean                 bShowTwistie = true; // Default is to display the twistie
    private boolean                 bShowScrollbars = true;

    private static final int EXPANDALL       = 0;
    private static final int EXPANDFIRST     = 1;
    private static final int EXPANDASSAVED   = 2;
    private static final int EXPANDNONE      = 3;
    /**
     * Chosen expand behaviour, consulted by FormatLine for every expandable entry; values outside
     * 0..3 act like EXPANDNONE.
     */
    private int                     expandOption = EXPANDNONE;

    /**
     * True after each init and cleared by FormatLine after the first expandable entry, so
     * EXPANDFIRST opens only that first one.
     */
    private boolean                 bFirstExpandable;


    /**
     * When non-null, ReadEntries puts an extra top entry with this label at the head of the root
     * tree.
     */
    private String Title, ImagePath;

    static String FOLDER_IMAGE_NAME    = "afolder.gif";
    static String VIEW_IMAGE_NAME      = "viewlink.gif";
    static String TWISTIEC_IMAGE_NAME  = "expand.gif";
    static String TWISTIEX_IMAGE_NAME  = "collapse.gif";

    static final int SCROLL_DIRECTION_FORWARD = 1;
    static final int SCROLL_DIRECTION_BACK = 0;

    /**
     * Pixel widths of the icon column and of the twistie column that initColumnInfo adds in front
     * of icon and label.
     */
    private static final int ICON_WIDTH = 16;
    private static final int TWISTIE_WIDTH = 16;

    /**
     * Passed by open to ReadEntries, where it sets the initial capacity of the vector that
     * receives the parsed lines.
     */
    private static final int READ_ENTRIES_COUNT = 100;

    // Outline entry levels
    public static final int TITLELEVEL_ENTRY = 0;
    /**
     * Levels index the three attribute sets; FormatLine maps parser level n to n + 1, so parser
     * level 0 is a top-level entry and 1 or deeper is a sublevel.
     */
    public static final int TOPLEVEL_ENTRY   = 1;
    public static final int SUBLEVEL_ENTRY   = 2;


    /**
     * A null layout means only the explicit reshape in init places the outline view;
     * backgroundColor starts as the panel's inherited background.
     */
    public OutlinePanel()
    {
        setLayout(null);
        backgroundColor = getBackground();
    }

    /**
     * With keepState false the view, scrollbars and scroll position are rebuilt and bOutlineOpened
     * is cleared, so the next paint reads the outline again; with keepState true the existing view
     * keeps its entries and only its border, background and bounds are applied again. Needs a
     * parent, because the parent's size is read first.
     */
    public void init (boolean keepState)
    {
        savedDimension.width = getParent().size().width;
        savedDimension.height = getParent().size().height;


        // Reset on every init so EXPANDFIRST applies to the first expandable entry of the next
        // read.
        bFirstExpandable = true;

        // The tracker is made once and kept, so image group IDs keep rising across reads.
        if (imageTracker == null) {
            imageTracker = new MediaTracker(this);
        }

        if (!keepState) {
            InitScrollBars();
        }

        if (keepState == false) {
            bInitialized = true;
            // An earlier view is removed before the new one is added, so only one OutlineView is
            // ever a child of the panel.
            if (outlineComponent != null) remove(outlineComponent);  // the view of an earlier read
            CurrentVScrollPos = 0;
            outlineComponent = new OutlineView(size());                             // Create the iris scrollable generic outline component
            add(outlineComponent);                                                   // Add the outline component to the layout
            outlineFont = new Font("Helvetica", Font.PLAIN, 12);
            outlineComponent.setFont(outlineFont);
        }
        outlineComponent.setselectionBorderStyle(2);

        // When transparent, the view keeps its own background instead of taking the panel's
        // colour.
        if (bTransparent == false) {
            outlineComponent.setBackground(backgroundColor);
        }
        NumLevels = 0;

        Insets   frameInsets;
        frameInsets = insets();

        // The view fills the panel inside its insets; a 200x300 panel with 2-pixel insets on every
        // side gives a 196x296 view at (2,2).
        outlineComponent.reshape(frameInsets.left, frameInsets.top,
                                size().width - (frameInsets.left + frameInsets.right),
                                size().height - (frameInsets.top + frameInsets.bottom));
        outlineComponent.show();
        outlineComponent.repaint();
        if (keepState == false) bOutlineOpened = false;
    }

    private void open(String outline)
    {
        // Returning here leaves bOutlineOpened false, so each paint calls open again until a name
        // is set.
        if (outline == null) return;    // no outline name yet
        outlineName = outline;

        // open() can run before init(), e.g. from the first paint.
        if (bInitialized == false)
            init(false);

        // Images must be loaded before entries are formatted, because FormatLine copies the
        // twistie images and each level's bgImage into the new entries and cells.
        loadImages();

        if (applet != null) {
            applet.showStatus("Reading Outline Information...");
        }
        outlineComponent.setBackgroundImage(BackgroundImage);
        // Registers the title-level columns before any entry is formatted; FormatLine builds the
        // deeper levels on demand.
        initColumnInfo(0);

        ReadEntries(0, READ_ENTRIES_COUNT);
        outlineComponent.setLineTree(currentTree, null);

        UpdateVScrollValues();

        // open only turns the scrollbar on; turning it off again happens in stateChanged.
        if (bShowScrollbars && outlineComponent.IsVScrollbarNeeded() == true) {
            EnableVertScrollBar(true, outlineComponent);
        }
        // From now on paint only repaints the view instead of reading the outline again.
        bOutlineOpened = true;
        outlineComponent.repaint();
    }

    /**
     * Initializes the column descriptors (twistie, icon and label column) used to lay out
     * the cells of an entry at the given level and registers them with the outline view.
     *@param indentLevel level of the entries to be displayed
     */
    public void initColumnInfo(int indentLevel)
    {
        // .. Now, define the column descriptors for the Outline View
        vColDesc = new Vector();
        int     indentation = 0;
        int indLevel = indentLevel;

        // In list style every entry below the title is laid out like a top-level entry, so deeper
        // levels share the same indentation.
        if (!bTreeStyle) {  // List style
            if (indentLevel > TOPLEVEL_ENTRY)
                indLevel = TOPLEVEL_ENTRY;

        }

        // Levels 2 and deeper all use the sublevel attributes.
        OutlineEntryAttributes attr = GetEntryAttributes(indLevel >= SUBLEVEL_ENTRY ? SUBLEVEL_ENTRY : indLevel);

        switch (indLevel) {
        case TITLELEVEL_ENTRY:
            indentation = titleAttributes.hOffset;
            break;
        case TOPLEVEL_ENTRY:
            indentation = titleAttributes.hOffset + toplevelAttributes.hOffset;
            break;
        default:
            // Indentation grows by the sublevel offset per level past the top; with offsets title
            // 5, top 10, sub 8, level 3 gives 5 + 10 + 8 * 2 = 31.
            indentation = (titleAttributes.hOffset + toplevelAttributes.hOffset) + (sublevelAttributes.hOffset * (indLevel - TOPLEVEL_ENTRY));
            break;
        }
        int iconWidth = 0;

        // The twistie column only takes space in tree style with twisties on, and never on the
        // title level.
        if (bShowTwistie == true && bTreeStyle == true && indLevel > TITLELEVEL_ENTRY)
            iconWidth = TWISTIE_WIDTH;

        // Column 0 is the twistie, placed at the bare indentation.
        ColDesc colDesc = new ColDesc();
        colDesc.xPos = indentation;
        colDesc.Width = iconWidth;
        colDesc.bClip = false;
        vColDesc.addElement(colDesc);

        colDesc = new ColDesc();
        // Column 1 is the icon, shifted past the twistie; indentation 31, hImageOffset 2 and
        // twistie width 16 put it at x = 49.
        colDesc.xPos = indentation + attr.hImageOffset + iconWidth;
        colDesc.yPos = attr.vImageOffset;
        colDesc.Width = ICON_WIDTH;
        colDesc.bClip = false;
        vColDesc.addElement(colDesc);

        colDesc = new ColDesc();
        // Column 2 is the label, placed with the label offsets; its width is fixed at 20 with
        // clipping turned off.
        colDesc.xPos = indentation + attr.hLabelOffset + iconWidth;
        colDesc.yPos = attr.vLabelOffset;
        colDesc.Width = 20;
        colDesc.bClip = false;
        vColDesc.addElement(colDesc);

        outlineComponent.AddColumnDescVector(vColDesc);
    }

    public void addNotify()
    {
        super.addNotify();
        Container cont;

        cont = getParent();

        // Only a direct Applet parent is found; otherwise applet stays null, so status messages
        // are skipped and openURL does nothing.
        if (cont != null)
                if (cont instanceof Applet)
                        applet = (Applet)cont;
    }

    /**
     * Twistie, folder and view images come from the server's icons directory, while background
     * images use their source path on the host; calling again costs nothing for names already
     * cached.
     */
    public void loadImages()
    {
        TwistieCollapseImage = loadImage(TWISTIEC_IMAGE_NAME, true);
        TwistieExpandImage = loadImage(TWISTIEX_IMAGE_NAME, true);
        FolderImage = loadImage(FOLDER_IMAGE_NAME, true);
        ViewImage = loadImage(VIEW_IMAGE_NAME, true);
        if (titleAttributes.bgImageSrc != null)
            titleAttributes.bgImage = loadImage(titleAttributes.bgImageSrc, false);
        if (toplevelAttributes.bgImageSrc != null)
            toplevelAttributes.bgImage = loadImage(toplevelAttributes.bgImageSrc, false);
        if (sublevelAttributes.bgImageSrc != null)
            sublevelAttributes.bgImage = loadImage(sublevelAttributes.bgImageSrc, false);
        if (BackgroundImageSrc != null)
            BackgroundImage = loadImage(BackgroundImageSrc, false);
    }



    private Image loadImage(String imageName, boolean bIcon)
    {
        StringBuffer    workBuffer;
        Image img = null;
        URL     location;

        if (imageName != null) {
            img = (Image) imageTable.get(imageName);
            if (img == null) {
                try {
                    workBuffer = new StringBuffer();

                    workBuffer.append("http://");
                    if (hostName == null) {
                        // Writes "localhost" into the field itself, so getHostName returns it
                        // afterwards.
                        hostName = "localhost";
                    }
                    workBuffer.append(hostName);
                    if (bIcon == true) {
                        workBuffer.append("/icons/");
                    }
                    workBuffer.append(imageName);

                    location = new URL(workBuffer.toString());
                    img = getToolkit().getImage(location);

                    imageTracker.addImage(img, imageGroupID);
                    imageTracker.waitForID(imageGroupID);
                    imageGroupID++;

                    imageTable.put(imageName, img);
                } catch (Exception imageException) {
                    System.out.println("OutlinePanel::loadImage exception; " + imageException);
                }
            }
        }
        return img;
    }

    public void reshape(int x, int y, int w, int h)
    {
        // The new size is stored in the inherited PanelDimension before the superclass lays the
        // panel out.
        PanelDimension.width = w;
        PanelDimension.height = h;

        super.reshape (x, y, w, h);
    }

    public void paint(Graphics g)
    {
        // savedDimension only changes in init, so after the parent grows every later paint resizes
        // the panel until init runs again.
        if (savedDimension.width != getParent().size().width ||
           savedDimension.height != getParent().size().height)
           resize(getParent().size().width, getParent().size().height);

        super.paint (g);

        if (isShowing ()) {
            // The outline is read lazily from paint, once the panel is showing, not from the
            // setters.
            if (!bInitialized || !bOutlineOpened) {
                open(outlineName);
            } else {
                outlineComponent.repaint();
            }
        }
    }

    /**
     *@param event state change from a twistie cell or an outline entry;
     *       depending on the source, the entry is expanded/collapsed or its link is opened
     */
    public void stateChanged(StateChangeEvent event)
    {
        OutlineEntry entry = null;
        boolean toggle = true; // toggle the entry's expand state
        boolean url = false; // openURL opens only if true
        boolean collapse = false;// true: Collapse(), otherwise Expand()

        // A click on an image cell (icon or twistie) acts on the entry that contains the cell.
        if (event.getSource() instanceof ImageCell) {
            ImageCell cell = (ImageCell) event.getSource();

            if (cell != null) {
                entry = (OutlineEntry) cell.GetCellContainer();
            }
            // For a plain icon cell collapse stays false, so the toggle below expands the entry.
            if (cell instanceof TwistieCell) {
                // The twistie has already flipped, so the entry follows the state it shows now.
                collapse = ((TwistieCell) cell).IsCollapsed();
            }
        } else if (event.getSource() instanceof OutlineEntry) { /* In listmode, used to change the tree to display */
            url = true;
            boolean bselection = true;
            // Taken before the new selection is set, so the previous entry can be unselected
            // afterwards.
            OutlineEntry lastSelectedEntry = (OutlineEntry) outlineComponent.getSelectedEntry();

            entry = (OutlineEntry) event.getSource(); // link that was clicked

            // In list style a click never expands; it swaps the displayed flat list and makes it
            // currentTree.
            if (bTreeStyle == false) {
                toggle = false;
                TreeList tree;

                // A title entry, as created as a placeholder in ReadEntries, leads back to its
                // parent list; any other entry leads down to its children list.
                if (entry.isTitleEntry()) {
                    tree = entry.getParentTree(); // list of title entries
                    currentTree = tree;
                }
                else {
                    tree = entry.getChildrenTree(); // complete second level tree
                    currentTree = tree;
                }

                // A leaf has no children list, so nothing is swapped and the clicked entry stays
                // selected.
                if (tree != null) {
                    bselection = false;
                    entry.setSelected(false);
                    TopLevelEntryCount = tree.getTopLevelEntries();
                    outlineComponent.setLineTree(tree, null);
                }
            }
            else {
                // collapse is true while the entry is open, so the toggle below collapses it, and
                // the other way round.
                collapse = (entry.IsCollapsed()) ? false : true;
                // With twisties shown, clicking the label only selects and opens the link, and the
                // twistie alone expands; without twisties the label click toggles.
                if (bShowTwistie == true) {
                    toggle = false;
                } else {
                    toggle = true;
                }
            }
            if (bselection) {
                entry.setSelected(true);
            }
            outlineComponent.setSelectedEntry(entry);
            // The old selection is cleared after the new one is set, unless the same entry was
            // clicked again.
            if (lastSelectedEntry != null && lastSelectedEntry != entry) {
                lastSelectedEntry.setSelected(false);
            }
        }

        if (toggle) {
            if (collapse) {
                entry.Collapse();
            } else {
                entry.Expand();
            }
        }
        // Expanding or collapsing changes the line count, so the scrollbar range is recomputed and
        // the bar shown or hidden to match.
        UpdateVScrollValues();

        if (bShowScrollbars && outlineComponent.IsVScrollbarNeeded() == true) {
            EnableVertScrollBar(true, outlineComponent);
        } else {
            EnableVertScrollBar(false, outlineComponent);
        }
        outlineComponent.repaint();
        // The URL is opened last, after the view has been updated; only entry clicks set url, so
        // twistie and icon clicks never navigate.
        if (url && entry != null) {
            openURL(entry.getURL(), entry.getTarget());
        }
    }

    public void setTarget(String targetname)
    {
	// Default frame for entries whose outline line names none; FormatLine reads it, so it applies
	// to entries read afterwards.
	target = targetname;
    }

    /**
     * "true" in any case turns tree style on, any other non-null text turns it off, and null
     * leaves it unchanged; the style is used at the next read.
     */
    public void setTreeStyle(String style)
    {
        if (style == null) {
            return;
        }

        if (style.equalsIgnoreCase("true") == true) {
            bTreeStyle = true;
        } else {
            bTreeStyle = false;
        }
    }
    /**
     * Same rule as setTreeStyle: "true" in any case shows twisties, other text hides them, null
     * changes nothing.
     */
    public void showTwistie(String twistie)
    {
        if (twistie == null) {
            return;
        }
        if (twistie.equalsIgnoreCase("true") == true) {
            bShowTwistie = true;
        } else {
            bShowTwistie = false;
        }
    }
    /**
     * Same rule again; when false, open and stateChanged never turn the vertical scrollbar on.
     */
    public void showScrollbars(String scrollbars)
    {
        if (scrollbars == null) {
            return;
        }
        if (scrollbars.equalsIgnoreCase("true") == true) {
            bShowScrollbars = true;
        } else {
            bShowScrollbars = false;
        }
    }
    /**
     * Expects one of the four expand constants; used as entries are formatted on the next read.
     */
    public void setExpandState(int state)
    {
        expandOption = state;
    }

    /**
     * Levels outside 0..2 are ignored because GetEntryAttributes returns null; FormatLine later
     * puts the font on the label column descriptor.
     */
    public void setFontAttribute(int level, Font font)
    {
        OutlineEntryAttributes attr = GetEntryAttributes(level);

        if (attr != null) {
            attr.entryFont = font;
        }
    }

    /**
     * Colours apply to entries formatted after the call, since FormatLine copies them into each
     * entry.
     */
    public void setColors(int level, Color fgColor, Color selectedColor, Color mouseOverColor)
    {
        OutlineEntryAttributes attr = GetEntryAttributes(level);

        if (attr != null) {
            attr.fgColor = fgColor;
            attr.selectedColor = selectedColor;
            attr.mouseOverColor = mouseOverColor;
        }
    }

    public void setBackgroundColors(int level, Color bgColor, Color selectedBgColor, Color mouseOverBgColor)
    {
        OutlineEntryAttributes attr = GetEntryAttributes(level);

        if (attr != null) {
            attr.bgColor = bgColor;
            attr.selectedBgColor = selectedBgColor;
            attr.mouseOverBgColor = mouseOverBgColor;
        }
    }

    /**
     * Vertical offsets are copied into each entry by FormatLine; the horizontal and label/image
     * offsets below feed the column layout in initColumnInfo.
     */
    public void setVerticalOffsetAttribute(int titleOffset, int topLevelOffset, int subLevelOffset)
    {
        titleAttributes.vOffset = titleOffset;
        toplevelAttributes.vOffset = topLevelOffset;
        sublevelAttributes.vOffset = subLevelOffset;
    }

    public void setHorizontalOffsetAttribute(int titleOffset, int topLevelOffset, int subLevelOffset)
    {
        titleAttributes.hOffset = titleOffset;
        toplevelAttributes.hOffset = topLevelOffset;
        sublevelAttributes.hOffset = subLevelOffset;
    }

    public void setVerticalLabelOffsets(int titleOffset, int topLevelOffset, int subLevelOffset)
    {
        titleAttributes.vLabelOffset = titleOffset;
        toplevelAttributes.vLabelOffset = topLevelOffset;
        sublevelAttributes.vLabelOffset = subLevelOffset;
    }

    public void setHorizontalLabelOffsets(int titleOffset, int topLevelOffset, int subLevelOffset)
    {
        titleAttributes.hLabelOffset = titleOffset;
        toplevelAttributes.hLabelOffset = topLevelOffset;
        sublevelAttributes.hLabelOffset = subLevelOffset;
    }

    public void setVerticalImageOffsets(int titleOffset, int topLevelOffset, int subLevelOffset)
    {
        titleAttributes.vImageOffset = titleOffset;
        toplevelAttributes.vImageOffset = topLevelOffset;
        sublevelAttributes.vImageOffset = subLevelOffset;
    }

    public void setHorizontalImageOffsets(int titleOffset, int topLevelOffset, int subLevelOffset)
    {
        titleAttributes.hImageOffset = titleOffset;
        toplevelAttributes.hImageOffset = topLevelOffset;
        sublevelAttributes.hImageOffset = subLevelOffset;
    }

    /**
     * Heights are copied into each entry as it is formatted, so they affect the next read.
     */
    public void setEntryHeights(int titleHeight, int topLevelHeight, int subLevelHeight)
    {
        titleAttributes.entryHeight = titleHeight;
        toplevelAttributes.entryHeight = topLevelHeight;
        sublevelAttributes.entryHeight = subLevelHeight;
    }

    // Reads the outline again: init drops the view, and the next paint opens the outline.
    public void refresh() { init(false); repaint(); }
    /**
     * Read by ReadEntries; a non-null title adds a title entry to the next read.
     */
    public void setTitleName(String title)
    {
        Title = title;
    }

    public void setDatabaseName(String dbName)
    {
        databaseName = dbName;
    }

    public String getDatabaseName()
    {
        return databaseName;
    }

    /**
     * A changed name read at once only while the opened outline is visible; otherwise the name is
     * stored and the next paint reads it.
     */
    public void setOutlineName(String outline)
    {
        // While showing an opened outline, a new name is read at once; otherwise only the name is
        // kept and paint opens it later.
        if (isShowing () && bOutlineOpened && !outline.equals(outlineName)) {
            open(outline);
        } else {
            outlineName = outline;
        }
    }

    public String getOutlineName()
    {
        return outlineName;
    }

    public void setHostName(String server)
    {
        hostName = server;

        if (hostName == null || hostName.length() == 0)
            hostName = "localhost";

        DataURL = protocol + "://" + hostName;
    }

    public void setProtocol(String prot)
    {
        protocol = prot;

        // An empty or null protocol falls back to "http".
        if (protocol == null || protocol.length() == 0)
            protocol = "http";

        DataURL = protocol + "://" + hostName;
    }

    public String getHostName()
    {
        return hostName;
    }

    /**
     * Checked in init only; setBackground still passes its colour to the view when transparent.
     */
    public void setTransparent(boolean bTrans)
    {
        bTransparent = bTrans;
    }

    /**
     * Also forwards the colour to the view once it exists, so a colour set before init is applied
     * by init instead.
     */
    synchronized public void setBackground(Color color)
    {
        backgroundColor = color;
        super.setBackground(backgroundColor);
        if (outlineComponent != null) {
            outlineComponent.setBackground(color);
        }
    }

    /**
     * Only the source and repeat value are stored; loadImages fetches the image during the next
     * open.
     */
    public void setEntryBackgroundImage(int level, int repeat, String bgImageSrc)
    {
        OutlineEntryAttributes attr = GetEntryAttributes(level);
        if (attr != null) {
            attr.imageRepeat = repeat;
            attr.bgImageSrc = bgImageSrc;
        }
    }

    /**
     * The source is fetched by loadImages during the next open and handed to the view there.
     */
    public void setBackgroundImage(int repeat, String bgImage)
    {
        BackgroundImageSrc = bgImage;
    }

    private void UpdateVScrollValues()
    {
        // Update scrollbar values
        int visible = outlineComponent.GetVisibleCount();
        // The line count is top-level entries plus expanded entries, as the view reports them.
        int totalItems = outlineComponent.GetTopLevelCount() + outlineComponent.GetExpandedCount();
        if (totalItems > visible) {
            // Shrinks the range so the last page ends flush with the last line: 10 visible and 25
            // lines give a maximum of 25 - 9 = 16.
            totalItems = totalItems - (visible - 1);            // reduce the range so the last page is not scrolled past
        }
        // The stored position is kept, not reset, when the tree grows or shrinks.
        vScroll.setValues(CurrentVScrollPos, visible, 0, totalItems);

        vScroll.setLineIncrement(1);
        vScroll.setPageIncrement(visible);
    }

    /**
     * Fetches the outline from DataURL/database/outline?ReadEntries, parses it into
     * OutlineEntriesLine objects, and builds fresh trees for them; tree style yields one nested
     * root tree, list style one flat tree per level linked through children and parent trees.
     */
    private void ReadEntries(int iStartEntry, int iNumEntries)
    {
	int i, currLevel, prevLevel;
        Vector vEntryLines, vCurrentEntries, vLevelTrees = null;
        TreeList rootTree = null, levelTree = null;
        LineEntry rentry = null, parent = null;
        OutlineEntriesLine entriesLine = null;
        URL     url;

        if (applet != null) {
            applet.showStatus("Reading View Data...");
        }
        vEntryLines = new Vector(iNumEntries);							// holds the outline lines read from the server
        StringBuffer    nsfCommand = new StringBuffer();					// create the nsf command
        try
        {
            nsfCommand.append(DataURL).append("/").append(databaseName).append("/");
            nsfCommand.append(outlineName).append("?");
            nsfCommand.append("ReadEntries");

            // constructURL turns spaces into plus signs, so database or outline names with spaces
            // stay valid in the request.
            url = constructURL(nsfCommand.toString());


            XMLOutlineEntriesParser    outlineEntriesParser = new XMLOutlineEntriesParser(url.toString(), vEntryLines);
            outlineEntriesParser.parse();

            TopLevelEntryCount = outlineEntriesParser.topLevelEntries;
            NumLevels = outlineEntriesParser.maxLevels;

        } catch (Exception e)
        {
            // On failure the error is printed and the trees are built from whatever lines the
            // parser added; the counts keep their earlier values.
            System.out.println("Exception occurred while reading outline entries: " + e);
            e.printStackTrace();
        } finally
        {
            if (applet != null)
                    applet.showStatus(" ");
        }


        // Slot n of vCurrentEntries holds the latest expandable entry at parser level n - 1
        // (FormatLine stores it at level + 1), so it is the parent for an entry at level n; slot 0
        // stays the empty parent of top-level entries.
        prevLevel = 0;

        // Parent vector used for the follow-up processing.  These vectors will hold the parents of any nested entries
        vCurrentEntries = new Vector(NumLevels + 1);

        // Slot 0 is the root tree; in list style slots 1..NumLevels get a flat tree once an entry
        // at that level appears.
        vLevelTrees = new Vector(NumLevels + 1);

        rootTree = new TreeList();
        currentTree = rootTree; //needed for treestyle

        for (i=0; i<NumLevels+1; i++) {
            vCurrentEntries.addElement(null);

            if (i == 0) {
                vLevelTrees.addElement(rootTree);
            } else {
                vLevelTrees.addElement(null);
            }
        }

        if (Title != null) {  // need a title entry
            OutlineEntriesLine titleLine = new OutlineEntriesLine();

            titleLine.entryLabel = Title; //note : Label for top entry

            rentry = FormatLine(titleLine, vCurrentEntries);

            // The title counts as one more top-level entry.
            if (rentry != null)
            {
                rootTree.AddEntry(rentry, null);
                TopLevelEntryCount++;
            }
        }
        for (i=0; i<vEntryLines.size(); i++) {

            entriesLine = (OutlineEntriesLine) vEntryLines.elementAt(i);

            // Hidden and private lines get no entry, so they never become parents either.
            if (entriesLine.isHidden == true || entriesLine.isPrivate == true) {
                continue;                // skip over hidden entries
            }
            // Create a LineEntry object for this item
            rentry = FormatLine(entriesLine, vCurrentEntries);

            if (rentry != null)
            {
                currLevel = ((OutlineEntry) rentry).getLevel();
                // FormatLine has already stored an expandable rentry in slot currLevel + 1, so
                // this lookup still gives the entry one level up.
                parent = (LineEntry)vCurrentEntries.elementAt(currLevel);

                if (bTreeStyle) {
                    // In tree style all entries share the root tree and nesting comes only from
                    // the parent passed to AddEntry.
                    levelTree = rootTree;  // every entry gets added to same tree
                } else {
                    levelTree = (TreeList)vLevelTrees.elementAt(currLevel);

                    if (levelTree == null) {
                        levelTree = new TreeList();
                        vLevelTrees.setElementAt(levelTree, currLevel);  // new tree for this level

                        if (parent != null)  {
                            // With a title, each new sublist starts with a placeholder title entry
                            // carrying the parent's label, whose parent tree is the list one level
                            // up, so clicking it goes back.
                            if (Title != null)  { // Add placeholder parent entry 
                                OutlineEntriesLine placeLine = new OutlineEntriesLine();

                                placeLine.entryLabel = ((OutlineEntry) parent).getEntryLabel();
                                LineEntry placeEntry = FormatLine(placeLine, vCurrentEntries);

                                if (placeEntry != null)
                                    levelTree.AddEntry(placeEntry, null);

                                if (currLevel > TITLELEVEL_ENTRY) { // need to set tree for toplevel
                                    TreeList l2tree = (TreeList)vLevelTrees.elementAt(currLevel - 1);
                                    ((OutlineEntry) placeEntry).setParentTree(l2tree);
                                } else {
                                    ((OutlineEntry) placeEntry).setParentTree(rootTree);
                                }
                                ((OutlineEntry) placeEntry).setTitleEntry(true);
                            }
                            ((OutlineEntry)parent).setChildrenTree(levelTree);
                        }
                    }

                    // When the level drops, deeper lists are dropped, so the next deeper entry
                    // starts a new list under its new parent: levels 0,1,1,0,1 give one list for
                    // the first two level-1 entries and a second list for the last.
                    if (prevLevel > currLevel) {
                        // kill any prior trees
                        for (int l = prevLevel; l > currLevel; l--) {
                            vLevelTrees.setElementAt(null, l);
                        }
                    }
                    parent = null; // in list style each level tree is flat
                }
                levelTree.AddEntry(rentry, parent);
                prevLevel = currLevel;
            }
        }
    }

    private URL constructURL(String newStr) throws MalformedURLException    {
        URL url = null;
        String subStr = null;

        // A null string gives a null URL rather than an exception; only spaces are encoded.
        if (newStr != null) {
            subStr = newStr.replace(' ', '+');
            url = new URL(subStr);
        }
        return url;
    }

    /** Format a single outline line into a LineEntry object.  This Entry will be added into the appropriate trees by the caller.
    * Expandable entries are stored in the vParentEntries vector which holds the latest entries to be used as parent reference for any children entries.
    * Each row is a combination of icon, text and a twistie.
    */
    private LineEntry FormatLine(OutlineEntriesLine Entry, Vector vParentEntries)
    {
        OutlineEntry indentEntry = null;
        ImageCell iconCell = null;
        TwistieCell twistieCell = null;
        Image iconImage = null;
        int entryLevel, lineStyle;
        boolean bExpand = false;
        ColDesc coldesc = null;
        Vector vColDescriptor = null;


        // Since titles are created by caller, create normal entry
        indentEntry = new OutlineEntry(outlineComponent);
        TextCell textCell = null;

        entryLevel =  Entry.Level;

        //always one more up. handled internal as 0 for title, 1 for toplevel
        lineStyle = entryLevel + 1;

        if (indentEntry == null) {
            System.out.println("FormatLine;  entry is null");
            return null;
        }

        // Parser level 3 gives line style 4, which is capped to sublevel 2, and in list style
        // capped again to top level 1.
        if (lineStyle > SUBLEVEL_ENTRY) {
            lineStyle = SUBLEVEL_ENTRY;
        }
        if (!bTreeStyle) {  // List style
            if (lineStyle > TOPLEVEL_ENTRY) {
                lineStyle = TOPLEVEL_ENTRY;
            }
        }
        OutlineEntryAttributes attr = GetEntryAttributes(lineStyle);

        indentEntry.setLevel(entryLevel);

        if (attr != null) {
            indentEntry.setForegroundColor(attr.fgColor);
            indentEntry.setBackgroundColor(attr.bgColor);
            indentEntry.setSelectedColors(attr.selectedColor, attr.selectedBgColor);
            indentEntry.setMouseOverColors(attr.mouseOverColor, attr.mouseOverBgColor);
            indentEntry.setVerticalOffset(attr.vOffset);
            indentEntry.setBackgroundImage(attr.bgImage);
            indentEntry.SetMouseOverEnable(true); // Turn mouse over coloring on

            indentEntry.setEntryHeight(attr.entryHeight);
        }

        // Column vectors are built lazily: when the view holds no more than entryLevel + 1 of
        // them, one is made for level entryLevel + 1 before the lookup.
        if ((entryLevel + 1) >= outlineComponent.GetColDescVectorSize())  {
            initColumnInfo(entryLevel + 1);
        }
        if ((vColDescriptor = outlineComponent.GetColumnDescVector(entryLevel + 1)) == null) {
            System.out.println("FormatLine;  vColDescriptor is null");
            return null;
        }
        // A frame named by the line wins over the panel-wide target.
        indentEntry.setURL(Entry.URL); //URL opened when this entry is clicked
        if (Entry.targetFrame != null) {
            indentEntry.setTarget(Entry.targetFrame); 
        } else {
            indentEntry.setTarget(target); 
        }

        indentEntry.setEntryLabel(Entry.entryLabel);
        indentEntry.setEntryType(Entry.entryType);

        // The panel hears clicks on the entry itself; stateChanged tells them from twistie clicks
        // by the event source.
        indentEntry.addStateChangeListener(this);

        if (Entry.isExpandable == true) {
            bExpand = false;   // initial setting, may be overridden
            // Determine if this entry should be expanded or not
            vParentEntries.setElementAt(indentEntry, entryLevel + 1);

            switch (expandOption) {
            case EXPANDALL:
                bExpand = true;
                break;
            case EXPANDFIRST:
                bExpand = bFirstExpandable;
                break;
            case EXPANDASSAVED:
                bExpand = Entry.isExpanded;
                break;
            case EXPANDNONE:
            default:
                break;

            }
            // Cleared after any expandable entry, whatever the option, so EXPANDFIRST opens only
            // the first.
            bFirstExpandable = false; // initialized to true each init()
            if (bExpand) {
                indentEntry.Expand();
            } else {
                indentEntry.Collapse();
            }

            if (bShowTwistie == true && bTreeStyle == true) { // show twistie only on treestyle

                // The twistie starts collapsed exactly when the entry was collapsed, and goes into
                // column 0 so it sits before icon and label.
                twistieCell = new TwistieCell(TwistieExpandImage, TwistieCollapseImage, !bExpand);
                twistieCell.addStateChangeListener(this);

                // Add the image to the front of the line
                coldesc = (ColDesc)vColDescriptor.elementAt(0);

                twistieCell.SetColumnDescriptor(coldesc);
                indentEntry.AddCell(twistieCell);            // add twistie cell to entry
            }

        } else if (entryLevel < NumLevels) {  // clear upper level parent entries;
            vParentEntries.setElementAt(null, entryLevel + 1);
        }

        // A numeric icon names a server icon and goes through loadIcon; any other text is loaded
        // as an image path on the host.
        if (Entry.Icon != null) {
            if (isInteger(Entry.Icon) == false) {
                iconImage = loadImage(Entry.Icon, false);  // Load in the Image source
            } else {
                iconImage = loadIcon(Entry.Icon);
            }
            iconCell = new ImageCell(iconImage);
            iconCell.SetColumnDescriptor((ColDesc) vColDescriptor.elementAt(1));
            indentEntry.AddCell(iconCell);              // add icon cell to the entry
        }

        // Create text cell and add the label to the cell
        textCell = new TextCell(Entry.entryLabel);
        // The label always uses column 2 and gets the level's font through that column descriptor.
        coldesc = (ColDesc)vColDescriptor.elementAt(2);
        textCell.SetColumnDescriptor( coldesc );  // set column description
        if (attr != null) {
            coldesc.SetFont(attr.entryFont);
        }
        indentEntry.AddCell(textCell);              // add text cell to entry
        return indentEntry;
    }

    /**
     *@param address : name of entry where to navigate to
     *@param target : name of window or frame ; if null the current window
     */
    public void openURL(String address, String target)
    {
        URL documentUrl;

        // Navigation needs the applet context, so without an Applet parent clicks do nothing
        // beyond updating the view.
        if (applet == null) {
            return;                             // This is only valid for a applet environment
        }
        try {
            if (address.regionMatches(true, 0, "http", 0, 4)) {    // check for http prefix
                documentUrl = constructURL(address);
            } else if (address.startsWith("/")) {
                documentUrl = constructURL(DataURL + address);
            } else {
                documentUrl = constructURL(DataProtocol + address);
            }

            AppletContext context = applet.getAppletContext();

            // With a frame name the document opens there; without one the context's default window
            // is used.
            if (target != null) {
                context.showDocument(documentUrl, target);            // Tell the browser to load the new document
            } else {
                context.showDocument(documentUrl);
            }
        } catch (MalformedURLException e) {
            // A malformed address is printed and no navigation happens.
            e.printStackTrace();
        }
    }

    public boolean ProcessScrollAbsolute(NScrollbar scroll)
    {
        // The new scrollbar value is compared with CurrentVScrollPos: from 3 to 7 scrolls forward
        // 4 lines, from 7 to 3 scrolls back 4.
        int iNewVScrollPos = scroll.getValue();
        boolean bRetval = true;
        int iScrollDir = 0;
        int iLineCount = 0;      // number of lines to scroll

        //  This can only be a vertical scroll
        // Determine the direction of the scroll
        if (iNewVScrollPos > CurrentVScrollPos) {
            // Scroll down
            iScrollDir = SCROLL_DIRECTION_FORWARD;
            iLineCount = iNewVScrollPos - CurrentVScrollPos;
        } else if (iNewVScrollPos < CurrentVScrollPos) {
            // Scroll up
            iScrollDir = SCROLL_DIRECTION_BACK;
            iLineCount = CurrentVScrollPos - iNewVScrollPos;
        }

        // An unchanged value scrolls nothing; the method returns true on every path.
        if (iLineCount <= 0) {
            return bRetval;                 // position did not change
        }
        // Stored before scrolling so the next call measures from this position.
        CurrentVScrollPos = iNewVScrollPos;

        outlineComponent.ScrollLineArray(iScrollDir, iLineCount);

        return bRetval;

    }

    /**
     * Maps levels 0, 1 and 2 to the three attribute sets and returns null for any other level;
     * callers either cap the level first or check for null.
     */
    private OutlineEntryAttributes GetEntryAttributes(int level)
    {
        OutlineEntryAttributes attr = null;

        switch (level) {
        case TITLELEVEL_ENTRY:
            attr = titleAttributes;
            break;
        case TOPLEVEL_ENTRY:
            attr = toplevelAttributes;
            break;
        case SUBLEVEL_ENTRY:
            attr = sublevelAttributes;
            break;
        default:
            break;
        }
        return attr;
    }

    /**
     *@param icon number of an icon stored in the server's "icons" directory
     */
    private Image loadIcon(String icon)
    {
        Image iconImage = null;

        if (icon != null) {
            String path = null;
            int len = icon.length();

            // Pads to three digits: "7" loads vwicn007.gif, "42" loads vwicn042.gif and "123"
            // loads vwicn123.gif, all from the icons directory.
            if (len == 1) { //0 - 9, fill with 00
                path = "vwicn00" + icon;
            } else if (len == 2) { //10 - 99, fill with 0
                path = "vwicn0" + icon;
            } else {
                path = "vwicn" + icon;
            }

            iconImage =  loadImage(path + ".gif", true);
        }
        return iconImage;
    }

    /**
     * True when Integer.valueOf accepts the text; text with letters or values beyond the int range
     * give false.
     */
    private boolean isInteger(String intVal)
    {
        boolean retVal = true;

        try {
            Integer.valueOf(intVal);
        } catch (NumberFormatException e) {
            retVal = false;
        }

        return retVal;
    }

}
