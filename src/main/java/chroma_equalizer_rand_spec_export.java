/*
 * Runs a color-equalizing puzzle with seven vertical columns that start filled with seeded random
 * colors. Each click in the grid repaints the clicked column with the midpoint of its two
 * neighbors, wrapping around at the edges. Every frame, draw() samples the top of each column,
 * compares every pair against a threshold that tightens with each cleared level, and paints the
 * total click count plus a frozen per-level score once all columns match. mousePressed() reads the
 * match sum left by the previous frame, so a level only advances on the click after the match is
 * shown. Nothing clears the canvas between frames, so drawn boxes persist.
 */
import controlP5.ControlP5;
import controlP5.Textfield;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;

public class chroma_equalizer_rand_spec_export extends PApplet {

ControlP5 cp5;
// tile width, grid height and number of color tiles
float cellW = 150;
float gridH = 550;
int num=7;
/**
 * Number of pairwise match flags, one per ordered column pair (49).
 */
int num2 = num*num;
float fillX;
int pickedColor;
int leftColor;
int rightColor;
int leftX;
int rightX;
int white = color(255);
int sampleColor;
int[] sampleColors = new int[num];
int[] matches = new int[num2];
float r1;
float g1;
float b1;
float r2;
float g2;
float b2;
float colorDist;
// color treshold for matching colors
float thr0 = 20; // larger values make the game easier
float thr1 = 5;
float thr2 = 0;
/**
 * Set each frame from clearedLevels, so after the third level it keeps its last value of 0.
 */
float thr; // treshold
int sum1;
int seed; // random seed number
/**
 * Re-read from the text field every frame and used as the seed when the spec button is clicked.
 */
float typedSeed;
int lightGray = color(200);
PFont font;
PFont arial;
int count;
String score;
float sq = 75;
int count1;
String score1;
int count2;
String score2;
int count3;
String score3;
int clearedLevels;
PImage play;
PImage newgame;
PImage footer;
PImage rand;
PImage spec;
PImage rands;
PImage specs;
/**
 * 0 before any game has started, 1 for a random-seed game, 2 for a typed-seed game.
 */
int ng;

public void setup(){

 background(255);

 count = 0;
 clearedLevels = 0;

 font = loadFont("GothamRounded-Book-24.vlw"); 
 arial = createFont("arial", 12);

 noStroke();

 fill(200);
 rectMode (CORNER);
 rect(0, 0, width, gridH);

 for (int x = 1; x < num; x++) {
   stroke(255);
   line(x*cellW, 0, x*cellW, gridH);
 }

 for (int x = 1; x < num; x++) {
   stroke(200);
   line(x*cellW, gridH+5, x*cellW, gridH+15);
 }

 play = loadImage("play.png");
 newgame = loadImage("newgame.png");
 footer = loadImage("footer.png");
 rand = loadImage("rand.png");
 spec = loadImage("spec.png");
 rands = loadImage("rand-s.png");
 specs = loadImage("spec-s.png");

 // Both buttons start in their "-s" images; clicking a button swaps that button to its plain image
 // and the other back to "-s".
 image(rands, cellW*6-sq/2, 618);
 image(specs, cellW*6-sq/2, 661);

////////////////////////////
 ng = 0;

 cp5 = new ControlP5(this);
 fill(0);
cp5.addTextfield("input")
 .setPosition(752, 661)
 .setSize(97, 32)
 .setFont(createFont("arial", 12))
 .setAutoClear(false)
 .setColorBackground(color(255))
 .setColorForeground(color(200))
 .setColorValue(color(0))
 .setColorLabel(color(255, 0))
 .setColorActive(color(75))
 .setText("   ")
 .setInputFilter(1);


}

public void draw(){
  
///////////////////////////////////////////////////////////////////////
 for(int x = 0; x < num; x++) { // sample colors 
 // Reads one pixel near the top of each column's center, e.g. x = 375 for column 2.
 sampleColors[x]=get(PApplet.parseInt(x*cellW+(cellW/2)), 10); // (x, y)
 }

  // 20 for the first level, 5 for the second, 0 for the third, so the third level needs identical
  // colors. For example, (100,100,100) and (110,110,110) are about 17.3 apart and match only on
  // the first level.
  if(clearedLevels==0) {
              thr = thr0;
          }
          
          if(clearedLevels==1) {
              thr = thr1;
          }
          
          if(clearedLevels==2) {
              thr = thr2;
          }

 // Compares every pair of columns: matches holds num*num flags, and the sum equals num2 (7*7 = 49)
 // only when all columns are within thr of each other.
 for(int y = 0; y < num; y++) {
        for(int x = 0; x < num; x++) {

          r1 = red(sampleColors[y]);
          g1 = green(sampleColors[y]);
          b1 = blue(sampleColors[y]);
          r2 = red(sampleColors[x]);
          g2 = green(sampleColors[x]);
          b2 = blue(sampleColors[x]);
          
          colorDist = dist(r1, g1, b1, r2, g2, b2);
          
          if (colorDist <= thr) { // colors match within the current threshold
            matches[x+y*num] = 1;
          }
          else {
            matches[x+y*num] = 0;
          }
        }
  }
  
  // sum all values
  int sum = 0;
  for (int x = 0; x < num2; x++) {
    sum += matches[x];
  }
  sum1 = sum;
  
  
     textFont(font); 
     textSize(32); 
     textAlign(CENTER, CENTER);
  
     if(ng!=0) {
  
        rectMode (CENTER);
        // The score box for levels 1, 2 and 3 sits at x = 450, 525 and 600. It is redrawn while
        // the grid matches and stays on the canvas afterwards.
        if (sum1==num2 && clearedLevels==0) {
          
          
          fill(170);
          rect (3*cellW, 655, sq, sq);
          
          fill(0);
          noStroke();
          score1 = str(count1);
          text(score1, 3*cellW, 655);
        }
   
        if (sum1==num2 && clearedLevels==1) {
          
          fill(85);
          rect (width/2, 655, sq, sq);
          
          fill(0);
          noStroke();
          score2 = str(count2);
          text(score2, width/2, 655);
        }
        
        if (sum1==num2 && clearedLevels==2) {
          
          fill(0);
          rect (4*cellW, 655, sq, sq);
          
          fill(255);
          noStroke();
          score3 = str(count3);
          text(score3, 4*cellW, 655);
        }
            
     }
  
     rectMode (CENTER);
  
     fill(0);
     rect(cellW, 655, sq, sq);
     fill(255);
     rect(cellW, 655, sq-6, sq-6);
  
     fill(0);
     noStroke();
     score = str(count);
     text(score, cellW, 655);
     
     // Before any game, an opaque white square hides the counter box; once a game is running the
     // square is fully transparent.
     if(ng==0) {
       fill(255);
     }
     if (ng==1 || ng==2) {
      fill(255,0); 
     }
     noStroke();
     rect(cellW, 655, sq+5, sq+5);
     image(footer, 0, height-50);
     
// These hit areas are the same rectangles that mousePressed() tests for the two buttons.
if(mouseY<=gridH) {
  cursor(CROSS);
}
else if (mouseX >= cellW*6-sq/2 && mouseX < cellW*6+sq/2 && mouseY >= 618 && mouseY <= 650) {
  cursor(HAND);
}
else if (mouseX >= cellW*6-sq/2 && mouseX < cellW*6+sq/2 && mouseY >= 661 && mouseY <= 693) {
  cursor(HAND);
}
else{
  cursor(ARROW);
}


///////////

typedSeed = PApplet.parseFloat(cp5.get(Textfield.class, "input").getText());

 // Centered because rectMode is still CENTER; it blanks the previous seed text before the new seed
 // is drawn.
 noStroke();
 fill(255);
 rect(800, 633, 100, 35);
 
 textFont(arial);
 textAlign(LEFT, CENTER);
 textSize(12); 
 // The seed is drawn in black only in random mode, and white on white otherwise.
 if(ng==1){
 fill(0);
 }
 else {
  fill(255); 
 }
 text(str(seed), 762, 633);

///////////
  
}

///////////////////////////////////////////////////////////////////////

public void mousePressed() {

if (mouseX >= cellW*6-sq/2 && mouseX < cellW*6+sq/2
 && mouseY >= 618 && mouseY <= 650)
 {

 ng = 1;
 // The seed lies between 0 and 999999. The seed is reused by randomSeed, so typing the same value
 // into the spec field rebuilds the same columns.
 seed = PApplet.parseInt(random(1000000));

 randomSeed(seed);

 clearedLevels = 0;

 rectMode (CORNER);


 for (int x = 0; x < num; x++) {
   noStroke();
   fill(random(255), random(255), random(255));
   rect(x*cellW, 0, cellW, gridH);

 }



 count = 0;
 count1 = 0;
 count2 = 0;
 count3 = 0;

  fill(255);
  // Whites out the strip holding the three level score boxes so that a new game starts without old
  // scores.
  rect(cellW*2, gridH+16, cellW*3, cellW);

 image(rand, cellW*6-sq/2, 618);
 image(specs, cellW*6-sq/2, 661);

 }

 if (mouseX >= cellW*6-sq/2 && mouseX < cellW*6+sq/2
 && mouseY >= 661 && mouseY <= 693)
 {

 ng = 2;

 seed = PApplet.parseInt(typedSeed);
 randomSeed(seed);

 clearedLevels = 0;

 rectMode (CORNER);


 for (int x = 0; x < num; x++) {
   noStroke();
   fill(random(255), random(255), random(255));
   rect(x*cellW, 0, cellW, gridH);

 }



 count = 0;
 count1 = 0;
 count2 = 0;
 count3 = 0;

  fill(255);
  rect(cellW*2, gridH+16, cellW*3, cellW);

 image(spec, cellW*6-sq/2, 661);
 image(rands, cellW*6-sq/2, 618);

 }

if(mouseY>=0 && mouseY<gridH && ng!=0) {
  
  sampleColor = get(PApplet.parseInt(cellW*3+2), 657);

  // sum1 comes from the last draw(), so the click that follows a full match advances the level.
  if(sum1==num2) { // level counter
   clearedLevels++;
  }

  // These wrap the neighbors at the edges. For example, mouseX = 40 takes its left color from x =
  // 940 in the last column, and mouseX = 950 takes its right color from x = 50.
  leftX = PApplet.parseInt(mouseX+((num-1)*cellW));
  rightX = PApplet.parseInt(mouseX-((num-1)*cellW));

   if(mouseX<cellW) { // path from the most left to the most right side
    leftColor = get(leftX, mouseY);
    rightColor = get(PApplet.parseInt(mouseX+cellW), mouseY);
   }

   else if(mouseX>=(num-1)*cellW) {
    leftColor = get(PApplet.parseInt(mouseX-cellW), mouseY);
    rightColor = get(rightX, mouseY);
   }

   else {
    leftColor = get(PApplet.parseInt(mouseX-cellW), mouseY);
    rightColor = get(PApplet.parseInt(mouseX+cellW), mouseY);
   }


   // The new color is the halfway blend of the left and right neighbors.
   pickedColor = lerpColor(leftColor, rightColor, 0.5f);
 
 if(mouseX>=0 && mouseX<cellW) {
  fillX=0;
 }
 else if (mouseX>=cellW) {
  // Snaps to the column's left edge, e.g. 320 - 20 = 300.
  fillX=mouseX-mouseX%cellW;
 }

 fill(pickedColor);
 noStroke();
 rectMode (CORNER); // x and y coordinates are drawn from the upper-left corner
 rect(fillX, 0, cellW, gridH);
 
 // The total count stops once three levels are cleared.
 if(clearedLevels>=3){ // freeze all counters
  count+=0;
 }
 else {
  count++;
 }

 // count if level 1
 if(clearedLevels<1){
  // Each level counter stops once its level is cleared, so the advancing click is not counted in
  // the finished level.
  count1++;
 }
 else {
  count1+=0; 
 }
 
 // count if level 2
 if(clearedLevels<2){
  count2++;
 }
 else {
  count2+=0; 
 }
 
 // count if level 3
 if(clearedLevels<3){
  count3++;
 }
 else {
  count3+=0; 
 }
 
 }
 

 
}

public void keyPressed() {
  // Saves the current frame as "<seed>.png".
  if (key == 's' || key == 'S') {
    // The file is named after seed, which both the random and the spec button set.
    saveFrame(str(seed)+".png");
  }
}

public void settings() {
  // A width of 1050 equals num * cellW, so the seven columns span the window.
  size(1050, 800);
}

public static void main(String[] passedArgs) {
  String[] appletArgs = {"chroma_equalizer_rand_spec_export"};
  if (passedArgs != null) {
    PApplet.main(concat(appletArgs, passedArgs));
  } else {
    PApplet.main(appletArgs);
  }
}
}
