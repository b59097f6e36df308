/*
 * A view that draws a layered maze on a SurfaceView from a background thread and walks a sprite
 * along tapped paths. The grid `map` holds rooms at even row and column indices and walls between
 * them; `initMazeData` loads or builds it per layer and saves it through `Maze`. Roughly every 100
 * ms, `run` calls `draw`, which paints floor, walls, doors and items, clears the fog once the
 * layer is empty, covers still-hidden rooms and finally the sprite. Taps feed `updateTouchEvent`,
 * which asks `AStar` for a route and queues its steps in `xys`. `drawSprite` consumes one step per
 * frame and, at the end, lets `onAction` post a message to the handler.
 */
package com.example.dota.activity.maze;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.example.dota.activity.MActivity;
import com.example.dota.d360.R;
import com.example.dota.kit.Random;
import com.example.dota.ww.maze.AStar;
import com.example.dota.ww.maze.Maze;
import com.example.dota.ww.maze.Point;

import java.util.Vector;

public class MazeSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	Context context;

	private SurfaceHolder sfh;
	private Canvas canvas;
	private Thread th;
	private Paint paint;
	/**
	 * A 7 by 15 grid (RN*2-1 by CN*2-1): cells at even i and j are rooms holding 0 empty, 3
	 * entrance, 4 exit, 5 monster or 6 box; odd positions between rooms hold 2 where a wall
	 * stands. A negative room value means the room is still fogged, with -1 standing for a fogged
	 * empty room because -0 cannot be told from 0.
	 */
	private int[][] map;
	Bitmap sprite;
	Bitmap boss;
	Bitmap box;
	Bitmap floor;
	Bitmap door1;
	Bitmap door2;
	Bitmap wall1;
	Bitmap wall2;
	Bitmap foreBit;
	/**
	 * Surface size multiplied by MActivity.rate, the same factor applied to touch coordinates, so
	 * drawing and taps share one coordinate space.
	 */
	public int W, H;

	/**
	 * Pixel origin of the grid, chosen so that CN by RN tiles sit centred on the surface.
	 */
	int _x = 0;
	int _y = 0;

	public int _h, _w;// 每个模块宽度

	/**
	 * Queue of room cells the sprite still has to step through, filled by a tap and drained one
	 * entry per frame by drawSprite.
	 */
	Vector<XY> xys = new Vector<XY>();
	/**
	 * Sprite position in pixels; -1 means not placed yet, and drawSprite draws nothing until it is
	 * set.
	 */
	int x = -1;
	int y = -1;

	boolean stop = false;
	boolean isInit = false;

	Random random = new Random();
	Handler handler;
	Maze maze;
	/**
	 * True while fog is in use; checkOver clears it when no boxes or monsters remain, which stops
	 * both fog drawing and remFore.
	 */
	boolean shoeFore = true;
	int[] fore;
	/**
	 * Where the sprite enters the layer: 1 places it on the entrance (3), -1 on the exit (4), 0
	 * keeps the stored position; drawMap resets it to 0 once placed.
	 */
	int cross;
	/**
	 * Set when the tapped target holds an item or door, so the last queued step triggers onAction
	 * instead of only saving the position.
	 */
	boolean endAction = false;

	public final static int RN = 4;
	public final static int CN = 8;
	boolean isFirst = true;

	AStar astar;

	/**
	 * Records that the bitmaps were scaled, so any bitmap reloaded after recycling is scaled again
	 * by the same rate.
	 */
	boolean reset = false;

	public MazeSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fallback layout used until initMazeData swaps in a saved or resource map.
		map = new int[][] {
				{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 2, 3 },
				{ 0, 1, 0, 1, 2, 1, 0, 1, 0, 1, 2, 1, 0, 1, 0 },
				{ 0, 2, 0, 0, 0, 0, 0, 2, 0, 0, 0, 2, 0, 2, 0 },
				{ 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0 },
				{ 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0 },
				{ 0, 1, 0, 1, 0, 1, 2, 1, 2, 1, 0, 1, 0, 1, 0 },
				{ 4, 2, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0 }
		};
		fore = new int[RN * CN];
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);
		sfh = this.getHolder();
		sfh.addCallback(this);
		// The render thread is created here but only started in surfaceCreated, once the surface
		// exists.
		th = new Thread(this);
		this.setFocusable(true);
		init();
	}

	public void init() {
		sprite = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.mz_sprit);
		boss = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.mz_monster);
		box = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.public_bx);
		floor = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.mz_floor);
		door1 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.mz_door1);
		door2 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.mz_door2);
		wall1 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.mz_hd);
		wall2 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.mz_sd);
		foreBit = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.mz_mu);
		// Tile size comes from the floor bitmap until initBitmap may shrink it.
		_w = floor.getWidth();
		_h = floor.getHeight();
	}

	float rate = 1;

	public void initBitmap() {
		// When CN tiles would not fit, they are shrunk to leave 20 px each side, for example W=720
		// gives (720-40)/8=85, and a 100 px floor gives rate 0.85. Afterwards _w*CN is below W, so
		// a later call with the same width skips this block.
		if (_w * CN >= W) {
			reset = true;
			float _ww = (float) ((W - 20 * 2) / (double) CN);
			rate = _ww / _w;
			_w = (int) _ww;
			_h = (int) _ww;
			sprite = resizeImage(sprite, sprite.getWidth() * rate,
					sprite.getHeight() * rate);
			boss = resizeImage(boss, boss.getWidth() * rate, boss.getHeight()
					* rate);
			box = resizeImage(box, box.getWidth() * rate,
					box.getHeight() * rate);
			floor = resizeImage(floor, floor.getWidth() * rate, floor.getHeight()
					* rate);
			door1 = resizeImage(door1, door1.getWidth() * rate,
					door1.getHeight() * rate);
			door2 = resizeImage(door2, door2.getWidth() * rate,
					door2.getHeight() * rate);
			wall1 = resizeImage(wall1, wall1.getWidth() * rate,
					wall1.getHeight() * rate);
			wall2 = resizeImage(wall2, wall2.getWidth() * rate,
					wall2.getHeight() * rate);
		}
		if (foreBit == null || foreBit.isRecycled())
			foreBit = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.mz_mu);
		// The fog tile is always 30 px larger than a room so it overlaps the neighbouring edges;
		// resizeImage recycles its input, which is why a recycled foreBit is decoded again first.
		foreBit = resizeImage(foreBit, _w + 30, _h + 30);
	}

	/**
	 * Returns true and reveals every fogged room once the layer has no boxes or monsters left;
	 * draw calls it each frame before deciding whether to draw fog.
	 */
	private boolean checkOver() {
		int boxn = maze.getLayerRemainBoxNums();
		int mosn = maze.getLayerRemainMonsterNums();
		shoeFore = boxn + mosn > 0;
		if (!shoeFore) {// 开启所有墙
			for (int i = 0; i < map.length; i = i + 2) {
				for (int j = 0; j < map[i].length; j = j + 2) {
					// Reveal by sign flip, so a fogged 5 becomes 5 again and -1 becomes 0.
					if (map[i][j] < 0) {
						if (-1 == map[i][j])
							map[i][j] = 0;
						else
							map[i][j] = -map[i][j];
					}
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Resets the walk state, then either restores the saved map of the current layer (cross 0) or
	 * builds a fresh one, and stores position and map back into the maze.
	 */
	public void initMazeData(Handler handler, Maze maze, int cross) {
		this.handler = handler;
		this.maze = maze;
		x = 0;
		y = 0;
		xys.clear();
		isFirst = true;
		isInit = false;
		// Stops the render loop only when no maze is given.
		stop = maze == null;
		if (maze != null) {
			this.cross = cross;
			int boxn = maze.getLayerRemainBoxNums();
			int mosn = maze.getLayerRemainMonsterNums();
			shoeFore = boxn + mosn > 0;
			// Resuming: take the saved grid and sprite position as they are.
			if (cross == 0 && maze.getMap(maze.getLayer()) != null) {
				map = maze.getMap(maze.getLayer());
				x = maze.getX();
				y = maze.getY();
				int len = map.length;
				// A fogged cell found by this scan switches fog drawing back on.
				for (int i = 0; i < len; i++) {
					len = map.length;
					for (int j = 0; j < len; j++) {
						if (map[i][j] < 0) {
							shoeFore = true;
							break;
						}
					}
				}
				stop = false;
			} else {
				// A layer without boxes or monsters uses map1 unfogged; otherwise one of three
				// layouts is picked, filled with items and then fully fogged.
				if (mosn + boxn == 0) {
					map = getMap(R.string.map1);
				} else {
					int mid = random.randomValue(1, 4);
					if (mid == 1) {
						map = getMap(R.string.map1);
					} else if (mid == 2) {
						map = getMap(R.string.map2);
					} else {
						map = getMap(R.string.map3);
					}
					setBM(boxn, mosn);
					// Every room, empty or not, starts hidden, and 0 is stored as -1 so it still
					// reads as fogged.
					for (int i = 0; i < map.length; i = i + 2) {
						for (int j = 0; j < map[i].length; j = j + 2) {
							if (map[i][j] == 0) {// 角落
								map[i][j] = -1;
							} else {
								map[i][j] = -map[i][j];
							}
						}
					}
				}
				if (maze != null) {
					// The sprite position here is still 0,0; the door placement in drawMap
					// overwrites it once cross is 1 or -1.
					maze.setPosion(x, y);
					maze.saveMap(map);
				}
				stop = false;
			}
		
		}
	}
	
	
	
	
	public void drawMap(){
		
		if (maze != null) {	
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			
			int _i = 0;
			int _j = 0;
			int y = 0;
			int x = 0;
			
			//地板
			for (int i = 0; i < map.length; i = i + 2) {
				_j = 0;
				for (int j = 0; j < map[i].length; j = j + 2) {
					y = _h * _i+ _y;
					x = _w * _j + _x;
					if(floor == null||floor.isRecycled()){
						floor = BitmapFactory.decodeResource(context.getResources(),
								R.drawable.mz_floor);
						if(reset){
							floor = resizeImage(floor, floor.getWidth() * rate, floor.getHeight()
									* rate);
						}
					}
					synchronized (floor) {
						canvas.drawBitmap(floor, x, y, paint);
					}
					_j++;;
				}	
				_i++;
			}
			
			//地图上的墙
			int rowItemNum = 0 ;
			int columnItemNum = 0 ;
			int rowWallNum = 0 ;
			int columnWallNum = 0 ;
			boolean isRow = true ;
			 for (int i = 0 ; i < map.length ; i++){
				 if(i%2==0){
					 isRow = true ;
					 rowItemNum = 1 ;
					 rowWallNum = rowWallNum+1 ;
				 }else{
					 isRow = false ;
					 columnItemNum = 0 ;
				     columnWallNum = columnWallNum+1 ;
				 }
				 
				 // 偶数行从第1列开始，奇数行从第0列开始
				 for(int j = isRow ? 1 : 0 ; j < map[i].length ; ){
					 if(isRow){
						 if(map[i][j]==2){
							 if(wall2 == null||wall2.isRecycled()){
								 wall2 = BitmapFactory.decodeResource(context.getResources(),
											R.drawable.mz_sd);
								 if(reset){
									 wall2 = resizeImage(wall2, wall2.getWidth() * rate, wall2.getHeight()
												* rate);
								 }
							 }
							 // Centred on the boundary left of tile rowItemNum and raised by a
							 // fifth of its height.
							 x = rowItemNum*_w - wall2.getWidth()/2 + _x;
							 y = (rowWallNum - 1)*_h +_y - wall2.getHeight()/5 ;
							 synchronized (wall2) {
								 canvas.drawBitmap(wall2, x, y, paint);
							 }
						 }
						 
						 j = j+2 ;
						 rowItemNum = rowItemNum+1 ;
						 
					 }else{
						 if(map[i][j]==2){
							 if(wall1 == null||wall1.isRecycled()){
								 wall1 = BitmapFactory.decodeResource(context.getResources(),
											R.drawable.mz_hd);
								 if(reset){
									 wall1 = resizeImage(wall1, wall1.getWidth() * rate, wall1.getHeight()
												* rate);
								 }
							 }
							 // Centred vertically on the line below tile row columnWallNum-1.
							 x = columnItemNum*_w + _x ;
							 y = columnWallNum*_h - wall1.getHeight()/2 +_y ;
							 synchronized (wall1) {
								 canvas.drawBitmap(wall1, x, y, paint);
							 }
						 }
						 j = j+2 ;
						 columnItemNum = columnItemNum + 1;
					 }
					
				 }
			 }
			
			
		
		   //boos
			_i = 0;
			_j = 0;
			for (int i = 0; i < map.length; i = i + 2) {
				_j = 0;
				for (int j = 0; j < map[i].length; j = j + 2) {
						y = _h * _i+ _y;
						x = _w * _j + _x;
					// Entrance: drawn on any layer but the first; on the first layer the cell is
					// cleared to 0, so it is no longer treated as a door.
					if (3 == map[i][j] || -3 == map[i][j]) {//门
							if (maze.getLayer() != 0) {
								if(door2 == null||door2.isRecycled()){
									door2 = BitmapFactory.decodeResource(context.getResources(),
											R.drawable.mz_door2);
									if(reset){
										door2 = resizeImage(door2, door2.getWidth() * rate, door2.getHeight()
												* rate);
									}
								}
								
								x = x + (_w - door2.getWidth()) / 2;
								y = y + (_h - door2.getHeight()) / 2;
								synchronized (door2) {
									canvas.drawBitmap(door2, x, y, paint);
								}
							}else{
								map[i][j] = 0;
							}

							// On entering with cross 1, the sprite is put on this door, the rooms
							// next to it are revealed, and cross becomes 0, so this happens only
							// once.
							if (((this.x < 0 || this.y < 0)|| !isInit) && cross == 1) {
								this.x = x;
								this.y = y;
								Log.i("MAZE1", x + "," + y + "," + isInit
										+ "," + cross);
								cross = 0;
								isInit = true;
								maze.setPosion(x, y);
								remFore(x, y);
							}					
					
					} else if(4 == map[i][j] ||-4 == map[i][j]){//出口门
						// The last layer has no exit: the cell is turned into an empty room and
						// keeps its fog state.
						if (maze.getLayer() == maze.getLayers() - 1) {
							if (4 == map[i][j])
								map[i][j] = 0;
							else
								map[i][j] = -1;
							_j++;
							continue;
						} else {
							
							if(door1 == null||door1.isRecycled()){
								door1 = BitmapFactory.decodeResource(context.getResources(),
										R.drawable.mz_door1);
								if(reset){
									door1 = resizeImage(door1, door1.getWidth() * rate, door1.getHeight()
									* rate);
								}
							}
							
							x = x + (_w - door1.getWidth()) / 2;
							y = y + (_h - door1.getHeight()) / 2;
							synchronized (door1) {
								canvas.drawBitmap(door1, x, y, paint);
							}
							// Entering backwards (cross -1) puts the sprite on the exit door
							// instead.
							if (cross == -1) {
								Log.i("MAZE2", x + "," + y + "," + isInit
										+ "," + cross);
								this.x = x;
								this.y = y;
								isInit = true;
								cross = 0;
								maze.setPosion(x, y);
								remFore(x, y);
							}
						}
					}else if (5 == map[i][j]) {//怪物
						if(boss == null||boss.isRecycled()){
							boss = BitmapFactory.decodeResource(context.getResources(),
									R.drawable.mz_monster);
							if(reset){
								boss = resizeImage(boss, boss.getWidth() * rate, boss.getHeight()
										* rate);
							}
						}
						x = x + (_w - boss.getWidth()) / 2;
						y = y + (_h - boss.getHeight()) / 2;
						synchronized (boss) {
							canvas.drawBitmap(boss, x, y, paint);
						}
					} else if (6 == map[i][j]) {//宝箱
						if(box == null||box.isRecycled()){
							box = BitmapFactory.decodeResource(context.getResources(),
									R.drawable.public_bx);
							if(reset){
								box = resizeImage(box, box.getWidth() * rate, box.getHeight()
										* rate);
							}
						}
						x = x + (_w - box.getWidth()) / 2;
						y = y + (_h - box.getHeight()) / 2;
						synchronized (box) {
							canvas.drawBitmap(box, x, y, paint);
						}
					}
					
					_j++;;
				}	
				_i++;;
			}
		}
		

	}
	
	
	public void drawSprite(){
		
		boolean rm = false;
		boolean action = false;
		XY xy = null;
		
		if(x<0||y<0||maze == null)
			return ;
		
		// Takes the next step; the step that empties the queue marks arrival, and only then may a
		// pending endAction fire.
		synchronized (xys) {
			if (xys.size() > 0) {
				xy = xys.remove(0);
				if (xys.size() == 0) {
					if (endAction) {
						endAction = false;
						action = true;
					}
					rm = true;
				}
			}
		}
		// With no step queued, the sprite stays in the cell of its current position.
		if (xy == null) {
			xy = new XY(x, y);
		}
		x = xy.getX();
		y = xy.getY();
		if(sprite == null||sprite.isRecycled()){
			sprite = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.mz_sprit);
			if(reset){
				sprite = resizeImage(sprite, sprite.getWidth() * rate, sprite.getHeight()
				* rate);
			}
		}
		// Centres the sprite in its tile; x and y keep these pixels, and XY later maps them back
		// to the same tile.
		x = x + (_w - sprite.getWidth()) / 2;
		y = y + (_h - sprite.getHeight()) / 2;
		synchronized (sprite) {
			canvas.drawBitmap(sprite, x, y, paint);
		}
		
		// Reveals around the sprite on arrival and on the first frame after initMazeData.
		if (rm||isFirst) {
			remFore(x, y);
			isFirst = false;
		}
		// Only a finished walk to an item or door runs onAction; every other frame stores the
		// position in the maze.
		if (action) {
			onAction(xy);
		} else {
			maze.setPosion(x, y);
		}
		
	}
	
	
	public void drawFore(){
		
		// Half of the extra size of the fog tile, for example 15 when it is 30 px wider than the
		// floor, so it is centred on the room.
		int dd = (foreBit.getWidth() - floor.getWidth()) / 2;
		int _i = 0;
		int _j = 0;
		int y = 0;
		int x = 0;
		for (int i = 0; i < map.length; i = i + 2) {
			_j = 0;
			for (int j = 0; j < map[i].length; j = j + 2) {
				// Rooms with a value of 0 or more are visible and get no fog.
				if (map[i][j] >= 0) {
					_j++;
					continue;
				}
				y = _h * _i - dd + _y;
				x = _w * _j - dd + _x;
				
				if(foreBit == null||foreBit.isRecycled()){
					foreBit = BitmapFactory.decodeResource(context.getResources(),
							R.drawable.mz_mu);
					foreBit = resizeImage(foreBit, _w + 30, _h + 30);
				}
				
				synchronized (foreBit) {
					canvas.drawBitmap(foreBit, x, y, paint);
				}
				_j++;
			}	
			_i++;
		}
		
	}

	public void remFore(int x, int y) {
		if (shoeFore) {
			// Pixel to grid index, for example x = _x+3*_w+5 gives column 3 and index 6; after
			// this, x is the column and y the row.
			x = (x - _x) / _w * 2;
			y = (y - _y) / _h * 2;
			remFore1(y, x);
			// A neighbour is revealed only when no wall (2) sits between it and this room;
			// checking the wall cell first also keeps the neighbour inside the grid.
			if ((y - 1) >= 0 && map[y - 1][x] != 2)
				remFore1(y - 2, x);
			if ((y + 1) < map.length && map[y + 1][x] != 2)
				remFore1(y + 2, x);
			if ((x - 1) >= 0 && map[y][x - 1] != 2)
				remFore1(y, x - 2);
			if ((x + 1) < map[0].length && map[y][x + 1] != 2)
				remFore1(y, x + 2);
		}
	}

	public void remFore1(int i, int j) {
		if (shoeFore && map[i][j] < 0) {
			// -1 is the fogged empty room, so it maps back to 0.
			if (map[i][j] == -1)
				map[i][j] = 0;
			else
				map[i][j] = -map[i][j];
		}
	}

	public void draw() {
		try {
			// Fog goes over the map so hidden items stay covered, and the sprite is drawn last so
			// fog never covers it.
			canvas = sfh.lockCanvas();
			if (canvas != null) {
				drawMap();
				checkOver();
				if (shoeFore) {
					drawFore();
				}
				 drawSprite();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (canvas != null) {
				try {
					sfh.unlockCanvasAndPost(canvas);
				} catch (Exception e) {
					e.printStackTrace();
				}
				canvas = null;
			}
		}
	}

	public void clear() {
		// Stops the loop, saves the sprite position, and releases the bitmaps; a later draw
		// reloads any recycled bitmap it needs.
		stop = true;
		if (maze != null){
			maze.setPosion(x, y);
		}
		if(th.isAlive())
			th.interrupt();
		th = null;
		if (sprite != null)
			sprite.recycle();
		if (boss != null)
			boss.recycle();
		if (box != null)
			box.recycle();
		if (floor != null)
			floor.recycle();
		if (door1 != null)
			door1.recycle();
		if (door2 != null)
			door2.recycle();
		if (wall1 != null)
			wall1.recycle();
		if (wall2 != null)
			wall2.recycle();
		if(foreBit!=null)
			foreBit.recycle();
		sprite = null;
		floor = null;
		door1 = null;
		door2 = null;
		wall1 = null;
		wall2 = null;
		xys.clear();
		map = null;
		fore = null;
		

	}

	@Override
	public void run() {
		// One frame about every 100 ms until stop is set, each drawn while holding the holder
		// lock.
		while (!stop) {

			synchronized (sfh) {
				draw();
			}
			try {
				Thread.sleep(100);
			} catch (Exception e) {

			}
		}

	}

	public void showDialog(String str) {
		AlertDialog.Builder echo = new AlertDialog.Builder(this.context).setMessage(str);
		echo.show();
	}

	public void updateTouchEvent(int x, int y) {

		// A tap while walking only cancels the walk and any pending action; the next tap plans a
		// new route.
		if (xys.size() > 0) {
			xys.clear();
			endAction = false;
		} else {
			XY xy = new XY(this.x, this.y);
			XY xy2 = new XY(x, y);
	
			// x and y are touch pixels, turned by XY into tile indices and doubled here into grid
			// indices, then bounds-checked before the pathfinder runs.
			int ii = xy2.y * 2;	
			int jj = xy2.x * 2;
			if(x<_x||y<_y||ii<0||jj<0||ii>=map.length||jj>=map[0].length)
				return ;
			
			astar = new AStar(map, new Point(xy.y * 2, xy.x * 2),
					new Point(xy2.y * 2, xy2.x * 2));
			astar.start();
			Vector<Point> roud = astar.getPath();// 返回的是路径的倒序
			// Tapping the sprite's own cell with no route acts at once if the cell holds
			// something.
			if(xy.x == xy2.x && xy.y == xy2.y&&(roud==null||roud.size()==0)){
				if(map[xy2.y * 2][xy2.x * 2 ]>0){
					onAction(xy2);
				}
			}else{		
				// For an item or door target, the pixel of the third entry of the reversed route
				// is stored as the last position and endAction is set.
				if (map[xy2.y * 2][xy2.x * 2 ] > 0) {// 遇到怪物或宝箱，提前一格停下
					Point p = roud.get(2);
					XY xy_last = new XY();
					xy_last.x = p.getY() / 2;
					xy_last.y = p.getX() / 2;
					int xx = xy_last.getX();
					int yy = xy_last.getY();
					xx = xx + (_w - sprite.getWidth()) / 2;
					yy = yy + (_h - sprite.getHeight()) / 2;
					maze.setLastPostion(xx, yy);
					endAction = true;
				}
				// The route comes back last point first, so reading it from the end queues the
				// steps in walking order; odd wall indices halve onto a room index.
				for (int i = roud.size() - 1; i >= 0; i--) {
					Point p = roud.remove(i);
					if(p!=null){
						XY xy_ = new XY();
						xy_.x = p.getY() / 2;
						xy_.y = p.getX() / 2;
						xys.add(xy_);
					}
					
				}
			}
		}
	}

	public boolean onAction(XY xy) {
		boolean isMatchThiss = false;
		int i = xy.y * 2;
		int j = xy.x * 2;
		int x = xy.getX();
		int y = xy.getY();
		int cmd = 0;
		// Box 100, monster 101, entrance 102, exit 103; any other value sends nothing and returns
		// false.
		switch (map[i][j]) {
		case 6:// 宝箱
			cmd = 100;
			isMatchThiss = true;
			maze.setAction(1, i, j, x, y);
			Message msg = new Message();
			msg.what = cmd;
			handler.sendMessage(msg);
			break;
		case 5:// 怪物
			cmd = 101;
			isMatchThiss = true;
			maze.setAction(2, i, j, x, y);
			Message msg2 = new Message();
			msg2.what = cmd;
			handler.sendMessage(msg2);
			break;
		case 3:// 上一关
			cmd = 102;
			isMatchThiss = true;
			maze.setAction(3, i, j, x, y);
			Message msg3 = new Message();
			msg3.what = cmd;
			handler.sendMessage(msg3);
			break;
		case 4:// 下一关
			cmd = 103;
			isMatchThiss = true;
			maze.setAction(3, i, j, x, y);
			Message msg4 = new Message();
			msg4.what = cmd;
			handler.sendMessage(msg4);
			break;
		}
		return isMatchThiss;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Scaled like W and H so taps match the drawn grid.
		int x = (int) (event.getX() * MActivity.rate);
		int y = (int) (event.getY() * MActivity.rate);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			break;
		case MotionEvent.ACTION_UP:
			updateTouchEvent(x, y);
			break;
		default:
			break;
		}
		// Returning true keeps the gesture, so ACTION_UP is delivered after ACTION_DOWN.
		return true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Offsets use the tile size as it stands; surfaceChanged recomputes them after scaling.
		W = (int) (getWidth() * MActivity.rate);
		H = (int) (getHeight() * MActivity.rate);
		_x = (W - _w * CN) / 2;
		_y = (H - _h * RN) / 2;
		stop = false;
		// clear drops the thread, so a recreated surface needs a new one.
		if(th == null){
			th = new Thread(this);
		}
		th.start();

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		W = (int) (getWidth() * MActivity.rate);
		H = (int) (getHeight() * MActivity.rate);

		// Scaling must come before the offsets, since they depend on the new _w and _h.
		initBitmap();
		_x = (W - _w * CN) / 2;
		_y = (H - _h * RN) / 2;

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		clear();
	}

	public int[][] getMap(int id) {
		String str = context.getString(id);
		if (str == null)
			return null;
		// Reads a comma-separated list of integers and fills the grid row by row; missing values
		// stay 0.
		String[] strs = str.split(",");
		int[] mapStr = parseIntArray(strs);
		int[][] map = new int[RN * 2 - 1][CN * 2 - 1];
		int len = mapStr.length;
		for (int i = 0; i < len; i++) {
			// For example value 17 goes to row 1, column 2, since rows are 15 wide.
			int _i = i / (CN * 2 - 1);
			int _j = i % (CN * 2 - 1);
			map[_i][_j] = mapStr[i];
		}
		return map;
	}

	public int[] parseIntArray(String[] str) {
		if (str == null)
			return null;
		int[] is = new int[str.length];
		for (int i = 0; i < str.length; i++) {
			// Integer.parseInt throws NumberFormatException on any token that is not a plain
			// integer, spaces included.
			is[i] = Integer.parseInt(str[i]);
		}
		return is;
	}

	private void setBM(int box, int monster) {
		for (int i = 0; i < box; i++) {
			// Each placement lists the empty rooms again, so two items never land on the same
			// room.
			Vector<NullXY> nxy = getNulls();
			int and = random.randomValue(0, nxy.size());
			NullXY xy = nxy.get(and);
			map[xy.x][xy.y] = 6;
		}
		for (int i = 0; i < monster; i++) {
			Vector<NullXY> nxy = getNulls();
			int and = random.randomValue(0, nxy.size());
			NullXY xy = nxy.get(and);
			map[xy.x][xy.y] = 5;
		}
	}

	private Vector<NullXY> getNulls() {
		Vector<NullXY> nxy = new Vector<NullXY>();
		for (int i = 0; i < RN * 2 - 1; i = i + 2) {
			for (int j = 0; j < CN * 2 - 1; j = j + 2) {
				// Only room cells are scanned; x holds the row and y the column.
				if (map[i][j] == 0) {
					nxy.add(new NullXY(i, j));
				}
			}
		}
		return nxy;
	}

	class XY {
		int x;
		int y;

		public XY() {
		}

		public XY(int x, int y) {
			// Stores tile indices, truncating pixels inside a tile, for example _x=20, _w=85 and
			// pixel 200 give tile 2.
			this.x = (x - _x) / _w;
			this.y = (y - _y) / _h;
		}

		public int getX() {
			// Left edge of the tile, so for tile 2 with _x=20 and _w=85 this is 190.
			return this.x * _w + _x;
		}

		public int getY() {
			return this.y * _h + _y;
		}
	}

	class NullXY {
		int x;
		int y;

		public NullXY(int x, int y) {
			this.x = x;
			this.y = y;
		}
	}

	/**
	 * Scales to the given size and recycles the input, so callers must replace their reference
	 * with the result.
	 */
	public Bitmap resizeImage(Bitmap bitmap, float w, float h) {
		Bitmap BitmapOrg = bitmap;
		int width = BitmapOrg.getWidth();
		int height = BitmapOrg.getHeight();
		float newWidth = w;
		float newHeight = h;
		float scaleWidth = newWidth / width;
		float scaleHeight = newHeight / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width,
				height, matrix, true);
		BitmapOrg.recycle();
		return resizedBitmap;
	}
}
