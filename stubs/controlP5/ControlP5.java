// Stand-in for the ControlP5 GUI library, which no reachable registry serves: own code with only the
// members that the sketch calls.
package controlP5;

import java.util.ArrayList;
import java.util.List;

import processing.core.PApplet;

public class ControlP5 {

  private final PApplet app;
  private final List<Textfield> fields = new ArrayList<>();

  public ControlP5(PApplet app) {
    this.app = app;
  }

  public Textfield addTextfield(String name) {
    Textfield field = new Textfield(app, name);
    fields.add(field);
    return field;
  }

  // Finds a controller by its name.
  public <C> C get(Class<C> type, String name) {
    for (Textfield field : fields) {
      if (field.name.equals(name)) {
        return type.cast(field);
      }
    }
    return null;
  }
}
