/*
 * Hosts an OutlineApplet in a visible Frame for tests, acting as its AppletStub and, through a
 * dynamic proxy, as its AppletContext. One HttpServer from DataServer.start(0) is started for the
 * first host and shared by all later ones as code and document base. start must follow
 * construction: it runs init and start, then paints the panel on the event thread. The other
 * helpers find the OutlineView among the panel's components, send mouse and scrollbar events
 * through invokeAndWait, paint the view into an image to read pixels, and record showDocument
 * calls in documents.
 */
package lotus.notes.apps.outlineapplet;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.AdjustmentEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import com.sun.net.httpserver.HttpServer;

import dataserver.DataServer;
import lotus.notes.apps.outlinepanel.OutlineEntry;
import lotus.notes.apps.outlinepanel.OutlinePanel;
import lotus.notes.components.NScrollbar;
import lotus.notes.components.OutlineView;

/**
 * The applet's host in a test: a Frame, an AppletStub answering the parameters, and an
 * AppletContext that records what showDocument was asked to open. The data server stand-in runs
 * on a free port.
 */
class AppletHost implements AppletStub, InvocationHandler
{
    /**
     * Static so every host reuses one server; nothing here stops it.
     */
    private static HttpServer server;

    Hashtable     params = new Hashtable();
    Frame         frame = new Frame();
    OutlineApplet applet = new OutlineApplet();
    Vector        documents = new Vector();     // "url" or "url target", one a showDocument call

    AppletHost(String[] nameValues) throws Exception
    {
        if (server == null) {
            // Port 0 takes any free port. getCodeBase reads the port actually bound.
            server = DataServer.start(0);
        }
        // nameValues must hold name, value pairs in turn.
        for (int i = 0; i < nameValues.length; i += 2) {
            params.put(nameValues[i], nameValues[i + 1]);
        }
        // The stub must be set before init so that getParameter and getCodeBase can answer.
        applet.setStub(this);
        frame.add(applet);
        frame.setSize(260, 300);
        // Showing the frame makes the panel displayable, so getGraphics has something to return
        // when paint runs.
        frame.setVisible(true);
    }

    // Starts the applet as its host does, and waits for its first paint.
    AppletHost start() throws Exception
    {
        applet.init();
        applet.start();
        paint();
        return this;
    }

    void paint() throws Exception
    {
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                OutlinePanel panel = applet.getOutlinePanel();
                // invokeAndWait returns only after this direct paint has finished on the event
                // thread.
                panel.paint(panel.getGraphics());
            }
        });
    }

    OutlineView view()
    {
        Component[] parts = applet.getOutlinePanel().getComponents();
        // The search starts from the last component, so a later OutlineView wins over an earlier
        // one.
        for (int i = parts.length - 1; i >= 0; i--) {
            if (parts[i] instanceof OutlineView) {
                return (OutlineView) parts[i];
            }
        }
        return null;
    }

    // The labels of the lines shown, in order, joined by "|".
    String labels()
    {
        Vector shown = view().getShownEntries();
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < shown.size(); i++) {
            // Each shown line is cast to OutlineEntry, and a null label appends as "null".
            text.append(i > 0 ? "|" : "").append(((OutlineEntry) shown.elementAt(i)).getEntryLabel());
        }
        return text.toString();
    }

    // A mouse event at x, y of the outline's view.
    void mouse(final int id, final int x, final int y) throws Exception
    {
        final OutlineView view = view();
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                // Dispatching straight to the view reaches processMouseEvent or
                // processMouseMotionEvent according to id, with a click count of 1 and no
                // modifiers.
                view.dispatchEvent(new MouseEvent(view, id, 0, 0, x, y, 1, false));
            }
        });
    }

    void click(int x, int y) throws Exception
    {
        mouse(MouseEvent.MOUSE_PRESSED, x, y);
    }

    // The outline's view as it paints its lines.
    BufferedImage picture()
    {
        // A fresh image at the view's current size, painted on the calling thread, so it shows the
        // state as of this call.
        BufferedImage image = new BufferedImage(view().size().width, view().size().height, BufferedImage.TYPE_INT_RGB);
        view().paint(image.getGraphics());
        return image;
    }

    int pixel(int x, int y)
    {
        // Masking off the alpha byte lets results compare with plain 0xRRGGBB values.
        return picture().getRGB(x, y) & 0xFFFFFF;
    }

    // Whether the colour rgb is painted anywhere on the 20 pixel high line from top.
    boolean shows(int rgb, int top)
    {
        BufferedImage image = picture();
        for (int y = top; y < top + 20; y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if ((image.getRGB(x, y) & 0xFFFFFF) == rgb) {
                    return true;
                }
            }
        }
        return false;
    }

    NScrollbar scrollbar()
    {
        Component[] parts = applet.getOutlinePanel().getComponents();
        // Relies on the scrollbar being the panel's first component.
        return (NScrollbar) parts[0];
    }

    // Moves the scrollbar as the user does.
    void scrollTo(final int value) throws Exception
    {
        final NScrollbar bar = scrollbar();
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                // setValue alone fires no AdjustmentEvent, so one is dispatched by hand to reach
                // the bar's adjustment listeners, as a user drag would.
                bar.setValue(value);
                bar.dispatchEvent(new AdjustmentEvent(bar, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, value));
            }
        });
    }

    void dispose()
    {
        frame.dispose();
    }

    public boolean isActive()
    {
        return true;
    }

    /**
     * Document and code base are the same server root.
     */
    public URL getDocumentBase()
    {
        return getCodeBase();
    }

    public URL getCodeBase()
    {
        try {
            // The URL is rebuilt from the bound port on each call. A failure is rethrown
            // unchecked, because the stub method declares no exceptions.
            return new URL("http://localhost:" + server.getAddress().getPort() + "/");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String getParameter(String name)
    {
        return (String) params.get(name);
    }

    public AppletContext getAppletContext()
    {
        // A new proxy on each call, with every method routed to invoke below.
        return (AppletContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {AppletContext.class}, this);
    }

    /**
     * Resize requests are ignored, so the frame keeps its 260 by 300 size.
     */
    public void appletResize(int width, int height)
    {
    }

    public Object invoke(Object proxy, Method method, Object[] args)
    {
        if (method.getName().equals("showDocument")) {
            // showDocument(url) records the URL, and showDocument(url, target) records both,
            // separated by a space. Every other context method does nothing and returns null.
            documents.addElement(args.length > 1 ? args[0] + " " + args[1] : args[0].toString());
        }
        return null;
    }
}
