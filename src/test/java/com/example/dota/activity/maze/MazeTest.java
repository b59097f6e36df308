package com.example.dota.activity.maze;

import static com.example.dota.util.Waits.over;
import static com.example.dota.util.Waits.until;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.example.dota.activity.DuplicateActivity;
import com.example.dota.activity.MActivity;
import com.example.dota.activity.FightActivity;
import com.example.dota.activity.MainActivity;
import com.example.dota.d360.R;
import com.example.dota.util.AppTest;
import com.example.dota.view.JihadBtn;
import com.example.dota.view.MonsterkView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/** The maze: opened from the chapter map, walked, its box, monster and door, starting again. */
@Config(shadows = MazeTest.Surface.class)
public class MazeTest extends AppTest {

	/** A surface that gives a canvas, as a shown window's does. */
	@Implements(SurfaceView.class)
	public static class Surface extends ShadowSurfaceView {
		final Canvas canvas = new Canvas(Bitmap.createBitmap(960, 640, Bitmap.Config.ARGB_8888));
		final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				return canvas;
			}
		};

		@Implementation
		@Override
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	/** The first chapter won stage by stage before this start (the client's requests): its maze opens. */
	static String chapterWon(String name) throws Exception {
		player(name);
		String k = "h_p_key=" + sid();
		for (int m = 100; m <= 104; m++) {
			get("jihad?" + k + "&type=2&jihadSid=1&monsterSid=" + m);
			get("war?" + k + "&type=2");
			get("war?" + k + "&type=3");
		}
		return k;
	}

	static List<MazeSurfaceView> surfaces = new ArrayList<MazeSurfaceView>();

	/** The maze screen once its surface is there (the framework's callbacks). */
	static MazeActivity shown(MazeActivity m) throws Exception {
		MazeSurfaceView sv = m.mazeSurfaceView;
		until(() -> sv.getWidth() > 0);
		sv.surfaceCreated(sv.getHolder());
		surfaces.add(sv);
		sv.surfaceChanged(sv.getHolder(), PixelFormat.TRANSLUCENT, sv.getWidth(), sv.getHeight());
		until(() -> sv.x > 0);
		return m;
	}

	/** The screens are gone: the framework destroys their surfaces, which ends their drawing threads. */
	@After
	public void surfacesGone() {
		for (MazeSurfaceView sv : surfaces)
			sv.surfaceDestroyed(sv.getHolder());
		surfaces.clear();
	}

	/** Taps room (i, j) of the map (its cell indices) and waits till the hero stops. */
	static void tap(MazeSurfaceView sv, int i, int j) throws Exception {
		float x = (sv._x + j / 2 * sv._w + sv._w / 2) / MActivity.rate, y = (sv._y + i / 2 * sv._h + sv._h / 2) / MActivity.rate;
		sv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		until(() -> sv.xys.isEmpty());
	}

	/** A maze fight played on auto to its end, the result tapped away; the maze it goes back to. */
	static MazeActivity fight(MazeActivity from) throws Exception {
		FightActivity fight = open(FightActivity.class, next(from));
		fight.findViewById(R.id.attack_zdzds).performClick();
		return shown(over(fight, MazeActivity.class));
	}

	/** Walks to what room (i, j) holds: first beside it when the fog hides it. */
	static void meet(MazeActivity m, int i, int j) throws Exception {
		int[][] map = m.maze.getMap(m.maze.getLayer());
		int[][] d = { { -2, 0 }, { 2, 0 }, { 0, -2 }, { 0, 2 } };
		for (int k = 0; k < 4 && map[i][j] < 0; k++) {
			int a = i + d[k][0], b = j + d[k][1];
			if (a >= 0 && b >= 0 && a < map.length && b < map[0].length && map[(i + a) / 2][(j + b) / 2] != 2
					&& map[a][b] <= 0 && map[a][b] >= -1)
				tap(m.mazeSurfaceView, a, b);
		}
		tap(m.mazeSurfaceView, i, j);
	}

	/** The room holding v (or -v under the fog). */
	static int[] find(MazeActivity m, int v) {
		int[][] map = m.maze.getMap(m.maze.getLayer());
		for (int i = 0; i < map.length; i += 2)
			for (int j = 0; j < map[i].length; j += 2)
				if (Math.abs(map[i][j]) == v)
					return new int[] { i, j };
		throw new AssertionError("no " + v);
	}

	@Test
	public void walkOpenABoxBeatTheMonsterCrossAndStartAgain() throws Exception {
		String k = chapterWon("探宫者");
		// what earlier play left on the first layer: one box opened, one monster beaten
		for (int type = 1; type <= 2; type++) {
			get("maze?" + k + "&type=" + type + "&jihadsid=1&mazesid=1");
			get("war?" + k + "&type=2");
			get("war?" + k + "&type=3");
		}
		MainActivity main = open(MainActivity.class, quickStart(launch()));
		main.findViewById(R.id.main_button_dt).performClick();
		DuplicateActivity dup = open(DuplicateActivity.class, next(main));
		// the map shows the newest chapter: back to the first one
		views(dup.getWindow().getDecorView(), JihadBtn.class).get(0).performClick();
		List<View> icons = views(dup.findViewById(R.id.duiplicate_monsterp), MonsterkView.class);
		icons.get(icons.size() - 1).performClick();
		MazeInfoActivity info = open(MazeInfoActivity.class, next(dup));
		MazeNode node = (MazeNode) views(info.findViewById(R.id.item_list), MazeNode.class).get(0);
		assertEquals("第1层", text(node, R.id.mz_cs));
		node.findViewById(R.id.mz_bg).performClick();
		MazeActivity maze = shown(open(MazeActivity.class, next(info)));
		assertEquals("1/3", text(maze, R.id.dx_num));
		assertEquals("1/2", text(maze, R.id.bx_num));
		int money = get("load?" + k).getInt("money");
		int[] box = find(maze, 6);
		meet(maze, box[0], box[1]);
		maze = fight(maze);
		assertEquals(money + 300, get("load?" + k).getInt("money"));
		assertEquals("0/2", text(maze, R.id.bx_num));
		int[] monster = find(maze, 5);
		meet(maze, monster[0], monster[1]);
		maze = fight(maze);
		assertEquals("0/2", text(maze, R.id.gw_num));
		// all met: the fog lifts, the exit shows
		MazeActivity m = maze;
		int[] exit = find(m, 4);
		until(() -> m.maze.getMap(0)[exit[0]][exit[1]] == 4);
		tap(m.mazeSurfaceView, exit[0], exit[1]);
		until(() -> text(m, R.id.dx_num).equals("2/3"));
		m.findViewById(R.id.back_btn).performClick();
		MazeInfoActivity back = open(MazeInfoActivity.class, next(m));
		back.findViewById(R.id.reset_btn).performClick();
		until(() -> text(views(back.findViewById(R.id.item_list), MazeNode.class).get(0), R.id.mz_cs).equals("第1层"));
		assertEquals(0, get("load?" + k).getJSONArray("jiads").getJSONObject(0).getJSONArray("mazes").getJSONObject(0).getInt("layer"));
	}
}
