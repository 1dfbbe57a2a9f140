// Stand-in for the ControlP5 GUI library's text field, which no reachable registry serves: own code
// with only the members that the sketch calls. It draws itself after each draw() of the sketch and
// takes the sketch's mouse and key events.
package controlP5;

import processing.core.PApplet;
import processing.core.PFont;
import processing.event.KeyEvent;
import processing.event.MouseEvent;

public class Textfield {

  final String name;
  private final PApplet app;
  private float x, y;
  private int w, h;
  private PFont font;
  private boolean autoClear = true;
  private int colorBackground, colorForeground, colorValue, colorLabel, colorActive;
  private String text = "";
  private int inputFilter; // 1 keeps digits only
  private boolean focus;

  Textfield(PApplet app, String name) {
    this.app = app;
    this.name = name;
    app.registerMethod("draw", this);
    app.registerMethod("mouseEvent", this);
    app.registerMethod("keyEvent", this);
  }

  public Textfield setPosition(float x, float y) { this.x = x; this.y = y; return this; }
  public Textfield setSize(int w, int h) { this.w = w; this.h = h; return this; }
  public Textfield setFont(PFont font) { this.font = font; return this; }
  public Textfield setAutoClear(boolean autoClear) { this.autoClear = autoClear; return this; }
  public Textfield setColorBackground(int c) { colorBackground = c; return this; }
  public Textfield setColorForeground(int c) { colorForeground = c; return this; }
  public Textfield setColorValue(int c) { colorValue = c; return this; }
  public Textfield setColorLabel(int c) { colorLabel = c; return this; }
  public Textfield setColorActive(int c) { colorActive = c; return this; }
  public Textfield setText(String text) { this.text = text; return this; }
  public Textfield setInputFilter(int filter) { inputFilter = filter; return this; }

  public String getText() {
    return text;
  }

  public void draw() {
    app.pushStyle();
    app.rectMode(PApplet.CORNER);
    app.noStroke();
    app.fill(focus ? colorActive : colorForeground); // the border
    app.rect(x, y, w, h);
    app.fill(colorBackground);
    app.rect(x + 1, y + 1, w - 2, h - 2);
    app.textFont(font);
    app.textAlign(PApplet.LEFT, PApplet.CENTER);
    app.fill(colorValue);
    app.text(text, x + 4, y + h / 2f);
    app.textAlign(PApplet.LEFT, PApplet.TOP);
    app.fill(colorLabel);
    app.text(name, x, y + h + 4);
    app.popStyle();
  }

  public void mouseEvent(MouseEvent e) {
    if (e.getAction() == MouseEvent.PRESS) {
      focus = e.getX() >= x && e.getX() < x + w && e.getY() >= y && e.getY() < y + h;
    }
  }

  public void keyEvent(KeyEvent e) {
    if (!focus || e.getAction() != KeyEvent.PRESS) {
      return;
    }
    char k = e.getKey();
    if (k == PApplet.BACKSPACE) {
      text = text.isEmpty() ? text : text.substring(0, text.length() - 1);
    } else if (k == PApplet.ENTER || k == PApplet.RETURN) {
      // Enter only clears the text here; the ControlP5 field also broadcasts its value to
      // listeners.
      text = autoClear ? "" : text;
    } else if (k != PApplet.CODED && (inputFilter != 1 || Character.isDigit(k))) {
      text += k;
    }
  }
}
