/*
 * Plays a timed demo on a full-screen MIDP canvas. A background thread starts a MIDI note, then
 * requests a repaint about every 66 ms until t stops pointing at it. Each paint advances the frame
 * counter intro and draws the scenes its range selects: logo, pixel noise, spinning cube, bobbing
 * text over scattered cubes, a ring of cubes, a zooming cube, the end screen, then quit.
 * project_cube fills koor columns 6 and 7, which the following draw_cube reads. The scenes share
 * angle, scroll and intro.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.MIDIControl;

public final class DemoCanvas extends Canvas implements Runnable
{
  
  public int width, height;
  public int angle = -64;
  public int scroll = 0;
  public int text_pass = 0;
  public Thread t;
  public int vis = 0;
  public int tick = 0;
  private int font_color = 0xffffff;
  private int background_color=0x10364C;
  public Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
  public Image img;
  public Random r = new Random();
  public String scrolltext = "BLUEFINCH    PRESENTS     No.4 in 4K      ";
  public No4 m;
  /**
   * Column 3 of rows 0..255 is a cosine table scaled by 65536. Columns 0 to 2 of rows 0..9 hold
   * scroller cube positions, and columns 6 and 7 of rows 0..7 hold projected corners, so these
   * regions never overlap.
   */
  public int koor[][] = new int[360][8];
  // point indices a, b, c, face color, then vertex x, y, z for rows 0..7
  public int area[][] = new int[][] {
    {0,1,2,0x10364C,-10,-10,-10},
    {0,2,3,0x10364C,10,-10,-10},
    {0,4,5,0x335263,10,-10,10},
    {0,5,1,0x335263,-10,-10,10},
    {1,5,6,0x194B69,-10,10,-10},
    {1,6,2,0x194B69,10,10,-10},
    {2,6,7,0x3B6279,10,10,10},
    {2,7,3,0x3B6279,-10,10,10},
    {3,7,4,0x26729F,0,0,0},
    {3,4,0,0x26729F,0,0,0},
    {4,7,6,0x93B8D0,0,0,0},
    {4,6,5,0x93B8D0,0,0,0},
  };
  

  public static Player player;
  public static MIDIControl mc;

  
  public DemoCanvas(No4 main)
  {
    m=main;
    

    for(int i=0;i<360;i++) {
     
      // 360 * i / 256 is integer division, so 256 rows cover one turn: row 64 gives 90 degrees and
      // 0, and row 128 gives 180 degrees and -65536.
      koor[i][3] = (int) (65536 * Math.cos(Math.toRadians(360 * i / 256)));
      koor[i][5] = (int) (50 * Math.sin(Math.toRadians(i)));
      
    }
    

    setFullScreenMode(true);
    width = getWidth();
    height = getHeight();
    pixel_data = new int[width * height];
    t = new Thread(this);
    t.start();
  }


  public final void run()
  {
    Thread thread = Thread.currentThread();
    try {

      try {
        img = Image.createImage("/r.gif"); // Logo
      } catch (Exception e) {
        // The demo runs on without the logo.
        e.printStackTrace();
      }
      try {
        player = Manager.createPlayer("device://midi");

        if (player != null) {
          
          player.prefetch();
          mc = (MIDIControl) player.getControl("MIDIControl");

          mc.shortMidiEvent(0xc0, 0x30, 0x5a); // program change
          mc.shortMidiEvent(0x90, 0x30, 0x5a); // note on
        }
      } catch (Exception e) {
        // The demo runs on without music.
        e.printStackTrace();
      }

      // Runs until t no longer refers to this thread. Each frame is paced to 66 ms, about 15 frames
      // per second.
      while (thread == t) {
        long milis = System.currentTimeMillis();
        repaint();
        // repaint only queues the paint, so d measures the request and the sleep normally stays
        // close to 66 ms.
        long d = System.currentTimeMillis() - milis;

        if(d <66) Thread.sleep(66-d); // 15Hz

      }
      
      
    }
    catch (Exception e) {
      e.printStackTrace();
    } 
    finally {
      // The thread ends with the demo or the MIDlet: the MIDI device is released.
      if (player != null) player.close();
    }
  }
  public int intro = 0;
  public final void paint(Graphics g)
  {
    g.setColor(background_color);
    g.fillRect(0, 0, width, height);

    intro++;
    
    // logo on white
    if(intro <45)
    {
      g.setFont(f);
      g.setColor(0xffffff);
      g.fillRect(0, 0, width, height);
      if (img != null) g.drawImage(img, getWidth()>>1, getHeight()>>1, Graphics.VCENTER | Graphics.HCENTER);
      g.setColor(0x0);
      g.drawString("BLUEFINCH", getWidth()>>1, (getHeight()>>1)+20, Graphics.TOP |  Graphics.HCENTER);
    }
    
    // dark pixels
    if ((intro >45 && intro < 1011) || (intro > 10000 && intro < 10210))
    {
      g.drawRGB(pixel_data, 0, width, 0, 0, width, height, false);
      int buff = 0;
      int buff_count_bits = 0;
      for (int i = 0; i < pixel_data.length; i++) {
        
        if (buff_count_bits == 0)
        {
          buff = r.nextInt(); // so we don't call nextInt that often
          buff_count_bits = 32;
        }
        // A negative buff yields -1 instead of 1, which is still nonzero; each random int feeds 32
        // pixels.
        int bit = buff % 2;                                
        buff >>= 1;
        buff_count_bits--;
        
        pixel_data[i] = (bit == 0) ? background_color : 0x194B69;
        
      }
    }
    

    if(intro > 50 && intro <150)
    {
      project_cube(-angle,angle*.91,(double)koor[(angle*3)&255][3]/0x67F0);
      draw_cube(g, getWidth()>>1, getHeight()>>1);

      
      angle-=4;
       
      // Only rows 64 and 192 of the table are 0. Starting at -64 and stepping by 4, (angle*3)&255
      // first reaches 192 when angle is -192, on frame 82, which jumps straight to the sky diving
      // cube.
      if(intro > 20 && koor[(angle*3)&255][3] == 0)
      {
        // Scroller
        intro = 1000; 
      }
    }
    

    // sky diving cube
    if(intro >1000 && intro <1010)
    {
      
      // angle stays at -192, whose table entry is 0, so the scale equals scroll. It is 0 on the
      // first frame, collapsing the cube to the centre, then grows by 1 per frame.
      project_cube(-angle,0,(double)koor[(angle*3)&255][3]/0x67F0+scroll);
      draw_cube(g, getWidth()>>1, getHeight()>>1);
      
      scroll++;
    
    }
    
    // cube sphere
    if(intro ==1011)
    {
      // Starts the text just off the right edge and places ten cubes at random from -10 up to the
      // screen size minus 11; the loop leaves angle at 10.
      scroll=width+20;
      for (angle = 0; angle < 10; angle++) {
        koor[angle][0] = r.nextInt(getWidth())-10;
        koor[angle][1] = r.nextInt(getHeight()) -10;
        koor[angle][2] = 5+r.nextInt(5);
      }
    }
    //scroller
    if(intro >1010 && intro <9000)
    {
      tick++;
      if(tick ==15)
      {
        if(vis < 10)
        {
          vis++;
        } 
        
        tick = 0;
      }

      for (angle = 0; angle < vis; angle++) {
        project_cube(-scroll,scroll*.91,1.1+(double)koor[(scroll*3)&255][3]/0x12B40);
        draw_cube(g, koor[angle][0], koor[angle][1]);
      }

      int y;
    g.setColor(font_color);

    for (text_pass = 0; text_pass < 3; text_pass++)
    {
      y = height/2 + (int)(50 * Math.sin(Math.toRadians(scroll)));
      
      g.drawString(scrolltext, scroll, y,  0);
    }
    scroll -= 3;
      
    g.setColor(font_color);
    // Remainders of negative scroll are negative. Steps of 3 can skip exact multiples of 90, but
    // not all four values -86 to -89, so the scroller ends within 90 pixels after passing -380. On
    // a 240-pixel-wide screen it ends at scroll -448.
    if((scroll%90==0 || scroll%90<-85) && scroll < -380)
    {
      intro = 10000;
      angle = 0;
    }

    }
    

    // after white scroll
    if(intro >10000)
    {
      // Twelve cubes, 30 degrees apart, sit on an ellipse whose radii are a quarter of the width
      // and height.
      for (int k = 0; k < 360; k=k+30) {
        project_cube(-scroll,scroll*.91,1);

        draw_cube(g, (int) (Math.cos(Math.toRadians(k))*3*width/12) + width/2, (int) (Math.sin(Math.toRadians(k))*3*height/12) + height/2);
      }
      scroll -= 3;
    }

    if(intro > 10090 && intro < 19000)
    {
      
      // angle was reset to 0 when the scroller ended. From frame 10210 it grows by 1, adding 0.5
      // to the scale, and at 35 the end screen starts on frame 10244.
      if(intro >10209)
        ++angle;
     
      double zm = angle*.5 + 1.1 + (double)koor[(scroll*3)&255][3]/0x12B40;

       project_cube(scroll,scroll*.91,zm);
      
      draw_cube(g, width / 2, height / 2);

      g.setColor(font_color);

    if(angle > 34)
    {
      intro = 20000;
    }
      
    }
    
    
    // The end
    if(intro > 19000)
    {
      g.setColor(0x93B8D0);
      g.fillRect(0, 0, width, height);
      g.setColor(0);
      g.drawString("The End", getWidth()>>1, getHeight()>>1, Graphics.TOP |  Graphics.HCENTER);
    }
    

    // The end screen stays about 90 frames. Clearing t stops run's loop, whose finally closes the
    // player.
    if(intro > 20090) 
    {
      // Quit midlet and end the thread
      t = null;
      m.notifyDestroyed();
    }
  }
  
  // 3d drawing of 3d model
  private void draw_cube(Graphics g,int xs,int ys) {
    // Flächennormale berechnen
    
    for(int i=11;i>-1;i--)
    {
      // For this convex cube the faces left after culling never overlap, so drawing order needs no
      // sorting.
      int a=area[i][0];
      int b=area[i][1];
      int c=area[i][2];
      
      int t1x = xs + koor[a][6];
      int t1y = ys + koor[a][7];
      int t2x = xs + koor[b][6];
      int t2y = ys + koor[b][7];
      int t3x = xs + koor[c][6];
      int t3y = ys + koor[c][7];
      // 2D-Kreuzprodukt = orientierte Dreiecksfläche
      int nz = (t1x-t2x)*(t3y-t2y) - (t1y-t2y)*(t3x-t2x);
      // z-Komponente der Flächennormale < 0 -> Fläche sichtbar
      if (nz < 0)
      {
        g.setColor(area[i][3]);
        g.fillTriangle(t1x, t1y, t2x, t2y, t3x, t3y);
      }
    }
  }

  private void project_cube(double a,double b, double d) {
    double bx, bz, cx, cy;
    a=Math.toRadians(a);
    b=Math.toRadians(b);
    
    // Winkel: Grad -> Bogenmaß
    double ca, sa, cb, sb;
    // trigonometrische Funktionen nur einmal je Framedurchgang auswerten
    sa = Math.sin(a); ca = Math.cos(a);
    sb = Math.sin(b); cb = Math.cos(b);
    // temporäre Koordinaten
  
    for (int i = 0; i < 8; i ++)
    {
      bx =  sb * area[i][4] + cb * area[i][6];
      bz =  cb * area[i][4] - sb * area[i][6];

      cx =  ca * bx - sa * area[i][5];
      cy =  sa * bx + ca * area[i][5];

      // cx acts as depth, with the eye at 100. Corners lie within about 17.3 of the centre, so the
      // divisor stays between about -117 and -83. With cx 0, the results are simply bz and cy
      // times d.
      koor[i][6] = (int) ((0 * cx - 100 * bz) / (cx - 100) * d);
      koor[i][7] = (int) ((0 * cx - 100 * cy) / (cx - 100) * d);
 
    }
  }

  private int pixel_data[];

}
