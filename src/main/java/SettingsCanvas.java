/*
 * Shows a settings screen on a MIDP canvas: a scrollable list of option rows, plus a live preview
 * of the starting shapes and brick set drawn with the current colors. Key presses move a selection
 * index through the list, skipping rows that are only labels, and change the selected row's value.
 * Each value change is written straight into the shared SettingsVars under the row's key. The two
 * list-of-names rows also regenerate the parent's maze or brick set on every change, so the
 * preview follows the choice. The constructor builds every row, loads its stored value and selects
 * the first editable row.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import maze.MazeGenerator;

import misc.Point;

import sets.SetGenerator;

class SettingsCanvas extends Canvas
{
	/**
	 * Rows in display order; paint lays them out in this order and selected indexes into it.
	 */
	SettingsItem[] si;
	int selected = 0;
	/**
	 * Vertical pixel offset added to every text row; changed in steps of 20 by the star and pound
	 * keys, with no bounds.
	 */
	int scroll = 0;
	SettingsVars settings;

	private MazeGenerator mazegen = new MazeGenerator();
	private SetGenerator enemygen = new SetGenerator();
	private GraphicsMIDlet parent;

	private SetSettingsItem mazeSetter;
	private SetSettingsItem enemySetter;

	/**
	 * Moves the selection to i + move, wrapping at both ends, then keeps stepping in the direction
	 * of move until it reaches a SelectableSettingsItem. At least one such row must exist, or the
	 * loop never ends. Example: from 3 with move -1, index 2 is a label, so it stops at 1; from 28
	 * with move +1 it wraps to 0, a label, and ends at 1.
	 */
	public void selectItem(int i, int move)
	{
		selected = i + move;

		if (selected < 0)
			selected = si.length - 1;

		if (selected >= si.length)
			selected = 0;

		while (!(si[selected] instanceof SelectableSettingsItem))
		{
			if (move < 0)
			{
				selected--;
			}
			else
			{
				selected++;
			}

			if (selected < 0)
				selected = si.length - 1;

			if (selected >= si.length)
				selected = 0;
		}

		repaint();
	}

	public void keyPressed(int keyCode)
	{
		if (keyCode == KEY_NUM2)
		{
			selectItem(selected, -1);
		}
		if (keyCode == KEY_NUM8)
		{
			selectItem(selected, 1);
		}
		// Label rows inherit empty plus and minus, so these keys do nothing on them apart from the
		// repaint.
		if (keyCode == KEY_NUM4)
		{
			si[selected].minus();
			repaint();
		}
		if (keyCode == KEY_NUM6)
		{
			si[selected].plus();
			repaint();
		}
		if (keyCode == KEY_POUND)
		{
			scroll += 20;
			repaint();
		}
		if (keyCode == KEY_STAR)
		{
			scroll -= 20;
			repaint();
		}

	}

	protected void paint(Graphics g)
	{
		int hcounter = 0;
		int wcounter = 0;
		Point[] p;

		int w = getWidth();
		int h = getHeight();

		// The background fill leaves a one-pixel margin, and the border is drawn only over the
		// settings.usedWidth percent of the width.
		g.setColor(settings.bgColorR, settings.bgColorG, settings.bgColorB);
		g.fillRect(1, 1, w - 2, h - 2);

		g.setColor(settings.bordColorR, settings.bordColorG, settings.bordColorB);
		g.drawRect(0, 0, (w * settings.usedWidth) / 100 - 1, h - 1);

		int tmpsize = 10;
		int tmpl = 10;
		int tmpt = 20;

		int i, j;
		int column;
		Point tmp;

		g.setColor(settings.mazeColorR, settings.mazeColorG, settings.mazeColorB);

		// Each maze point is drawn as a 10-pixel square at its own coordinates.
		for (i = 0; i < parent.maze.length; i++)
		{
			g.fillRect(parent.maze[i].x, parent.maze[i].y, tmpsize, tmpsize);
		}

		g.setColor(settings.snbdColorR, settings.snbdColorG, settings.snbdColorB);
		column = 4;

		// Every five sets start a new column six cells to the right, and within a column each set
		// sits 6 cells higher. Example: set 0 is placed at x = 10 + 11*10 = 120, y = h - 20; set 1
		// at y = h - 80; set 5 at x = 10 + 17*10 = 180.
		for (i = 0; i < parent.set.length; i++)
		{
			if (i % 5 == 0)
			{
				column += 6;
			}
			Point exp = new Point(tmpl + (column + 1) * tmpsize, h - (tmpt + ((i % 5) * 6) * tmpsize));

			p = parent.set[i].expose(exp, tmpsize, 3);

			for (j = 0; j < p.length; j++)
			{
				tmp = p[j];
				g.fillRect(tmp.x, tmp.y, tmpsize, tmpsize);

			}
		}

		g.setColor(settings.snhdColorR, settings.snhdColorG, settings.snhdColorB);
		column = 5;

		// Four squares draw a 2x2 block at x 60 and 70, y h-20 and h-30, using the snhd color.
		g.fillRect(tmpl + (column) * tmpsize, h - tmpt, tmpsize, tmpsize);

		column = 6;

		g.fillRect(tmpl + (column) * tmpsize, h - tmpt, tmpsize, tmpsize);

		column = 5;

		g.fillRect(tmpl + (column) * tmpsize, h - tmpt - tmpsize, tmpsize, tmpsize);

		column = 6;

		g.fillRect(tmpl + (column) * tmpsize, h - tmpt - tmpsize, tmpsize, tmpsize);

		Font font = g.getFont();

		SettingsItem item;

		for (int i2 = 0; i2 < si.length; i2++)
		{
			item = si[i2];

			// Consecutive color rows share one text line: each one after the first moves right by
			// the previous row's text width plus 5 pixels. Any other row starts a new line at x 0.
			if (item instanceof ColorSettingsItem)
			{
				if ((i2 != 0) && (si[i2 - 1] instanceof ColorSettingsItem))
				{
					wcounter += font.stringWidth(si[i2 - 1].toCanvasString()) + 5;
				}
				else
				{
					wcounter = 0;
					hcounter++;
				}
			}
			else
			{
				wcounter = 0;
				hcounter++;
			}

			// The selected row gets a red outline, and label rows get a blue underline one pixel
			// below their line.
			if (i2 == selected)
			{
				g.setColor(250, 50, 50);
				g.drawRect(wcounter, scroll + hcounter * font.getHeight(), font.stringWidth(item.toCanvasString()), font.getHeight());
			}
			if (!(item instanceof SelectableSettingsItem))
			{
				g.setColor(50, 50, 200);
				g.drawLine(wcounter, scroll + (hcounter + 1) * font.getHeight() + 1, wcounter + font.stringWidth(item.toCanvasString()), scroll + (hcounter + 1) * font.getHeight() + 1);
			}

			g.setColor(settings.txtColorR, settings.txtColorG, settings.txtColorB);
			g.drawString(item.toCanvasString(), wcounter, scroll + hcounter * font.getHeight(), Graphics.TOP | Graphics.LEFT);
		}

	}

	/**
	 * Base row type; used directly, it is a non-editable label that shows its text and ignores
	 * every key.
	 */
	private class SettingsItem
	{
		public String text = "";
		public String key = "";

		SettingsItem()
		{
		}

		public String toCanvasString()
		{
			return text;
		}

		public void plus()
		{

		}

		public void minus()
		{

		}

		public void setValue(Object o)
		{

		}

		public Object getValue()
		{
			return null;
		}

		public void update()
		{

		}
	}

	private class SelectableSettingsItem extends SettingsItem
	{
		SelectableSettingsItem()
		{

		}
	}

	private class IntSettingsItem extends SelectableSettingsItem
	{
		/**
		 * Defaults give the range 0..0; callers set step, min and max before use.
		 */
		public int step = 1;
		public int max = 0;
		public int min = 0;
		public int ivalue = 0;

		IntSettingsItem()
		{

		}

		public String toCanvasString()
		{
			return text + ": " + ivalue;
		}

		/**
		 * A step that would leave [min, max] is ignored, and the value is not clamped. Example: a
		 * color at 253 with step 5 stays at 253, since 258 exceeds 255. The current value is
		 * written to settings either way.
		 */
		public void plus()
		{
			int tmp = ivalue + step;

			if ((tmp <= max) && (tmp >= min))
			{
				ivalue = tmp;
			}

			settings.setValueInt(key, ivalue);
		}

		public void minus()
		{
			int tmp = ivalue - step;

			if ((tmp <= max) && (tmp >= min))
			{
				ivalue = tmp;
			}

			settings.setValueInt(key, ivalue);
		}

		/**
		 * Unlike plus and minus, this clamps out-of-range input: 300 becomes max and -4 becomes
		 * min. Anything other than an Integer throws IllegalArgumentException.
		 */
		public void setValue(Object o)
		{
			if (o instanceof Integer)
			{
				int value = ((Integer) o).intValue();

				if ((value >= min) && (value <= max))
				{
					ivalue = value;
				}

				if (value < min)
				{
					ivalue = min;
				}

				if (value > max)
				{
					ivalue = max;
				}

				settings.setValueInt(key, ivalue);
			}
			else
			{
				throw new IllegalArgumentException("Only Integer supported");
			}
		}

		public Object getValue()
		{
			return new Integer(ivalue);
		}

		/**
		 * Reads the stored value as it is, without checking it against min and max.
		 */
		public void update()
		{
			ivalue = settings.getIntValue(key);
		}
	}

	/**
	 * An integer row whose value is an index into values, with the range 0..values.length-1, and
	 * whose display shows the name at that index. Every change regenerates the preview.
	 */
	private class SetSettingsItem extends IntSettingsItem
	{
		String[] values;


		public SetSettingsItem(String[] values)
		{
			super();
			this.values = values;
			step = 1;
			max = values.length - 1;
			min = 0;
			ivalue = 0;
		}

		public String getSelectedValue()
		{
			return values[ivalue];
		}

		public void plus()
		{
			super.plus();
			reloadMaze();
		}

		public void minus()
		{
			super.minus();
			reloadMaze();
		}

		public void setValue(Object o)
		{
			super.setValue(o);
			reloadMaze();
		}

		public String toCanvasString()
		{
			return text + ": " + values[ivalue];
		}

		public void update()
		{
			super.update();
			reloadMaze();
		}

		public void reloadMaze()
		{
			// Only the MAZE and ENEMY keys do anything here. If the generator fails, the stack
			// trace is printed and the previous parent.maze or parent.set stays.
			if (key.equals("MAZE"))
			{
				try
				{
					// Builds the maze for the canvas size with 10-pixel cells; settings.eatenlost
					// is passed through unchanged.
					parent.maze = mazegen.createMaze(values[ivalue], getWidth(), getHeight(), 10, settings.eatenlost);
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}

			if (key.equals("ENEMY"))
			{
				try
				{
					parent.set = enemygen.createSet(values[ivalue]);

				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
	}

	private class BoolSettingsItem extends SelectableSettingsItem
	{
		/**
		 * plus and minus both toggle, so the 4 and 6 keys behave the same on this row.
		 */
		public boolean bvalue = false;

		BoolSettingsItem()
		{

		}

		public String toCanvasString()
		{
			return text + ": " + bvalue;
		}

		public void plus()
		{
			bvalue = !bvalue;
			settings.setValueBool(key, bvalue);
		}

		public void minus()
		{
			bvalue = !bvalue;
			settings.setValueBool(key, bvalue);
		}

		public void setValue(Object o)
		{
			if (o instanceof Boolean)
			{
				bvalue = ((Boolean) o).booleanValue();

				settings.setValueBool(key, bvalue);
			}
			else
			{
				throw new IllegalArgumentException("Onli Integer supported");
			}
		}

		public Object getValue()
		{
			return new Boolean(bvalue);
		}

		public void update()
		{
			bvalue = settings.getBoolValue(key);
		}
	}

	/**
	 * A single RGB channel, stepped by 5 within 0..255.
	 */
	private class ColorSettingsItem extends IntSettingsItem
	{
		public ColorSettingsItem()
		{
			super();
			step = 5;
			max = 255;
			min = 0;
		}
	}

	/**
	 * Row objects must be built before update() reads stored values. Because SetSettingsItem is
	 * constructed with its final names array, its range is fixed at this point.
	 */
	public SettingsCanvas(SettingsVars vars, GraphicsMIDlet parent)
	{

		this.parent = parent;
		settings = vars;

		SettingsItem optionsHint = new SettingsItem();
		optionsHint.text = "Options 4,6/2,8/*#";

		IntSettingsItem campaignItem = new IntSettingsItem();
		campaignItem.text = "Rows at start with random 'maze'";

		campaignItem.ivalue = 0;
		campaignItem.step = 1;
		campaignItem.max = 100;
		campaignItem.min = 0;
		campaignItem.key = "CAMPAIGN";

		SettingsItem bricketsColorLabel = new SettingsItem();
		bricketsColorLabel.text = "brickets color";
		ColorSettingsItem bricketsR = new ColorSettingsItem();
		bricketsR.text = "R";
		bricketsR.key = "BCR";

		ColorSettingsItem bricketsG = new ColorSettingsItem();
		bricketsG.text = "G";
		bricketsG.key = "BCG";

		ColorSettingsItem bricketsB = new ColorSettingsItem();
		bricketsB.text = "B";
		bricketsB.key = "BCB";

		SettingsItem backgroundLabel = new SettingsItem();
		backgroundLabel.text = "Background color";
		ColorSettingsItem backgroundR = new ColorSettingsItem();
		backgroundR.text = "R";
		backgroundR.key = "BGCR";

		ColorSettingsItem backgroundG = new ColorSettingsItem();
		backgroundG.text = "G";
		backgroundG.key = "BGCG";

		ColorSettingsItem backgroundB = new ColorSettingsItem();
		backgroundB.text = "B";
		backgroundB.key = "BGCB";

		SettingsItem borderLabel = new SettingsItem();
		borderLabel.text = "Border color";
		ColorSettingsItem borderR = new ColorSettingsItem();
		borderR.text = "R";
		borderR.key = "BRDCR";

		ColorSettingsItem borderG = new ColorSettingsItem();
		borderG.text = "G";
		borderG.key = "BRDCG";

		ColorSettingsItem borderB = new ColorSettingsItem();
		borderB.text = "B";
		borderB.key = "BRDCB";

		SettingsItem nextOneLabel = new SettingsItem();
		nextOneLabel.text = "Next one color";
		ColorSettingsItem nextR = new ColorSettingsItem();
		nextR.text = "R";
		nextR.key = "HR";

		ColorSettingsItem nextG = new ColorSettingsItem();
		nextG.text = "G";
		nextG.key = "HG";

		ColorSettingsItem nextB = new ColorSettingsItem();
		nextB.text = "B";
		nextB.key = "HB";

		SettingsItem textLabel = new SettingsItem();
		textLabel.text = "Text color";
		ColorSettingsItem textR = new ColorSettingsItem();
		textR.text = "R";
		textR.key = "TR";

		ColorSettingsItem textG = new ColorSettingsItem();
		textG.text = "G";
		textG.key = "TG";

		ColorSettingsItem textB = new ColorSettingsItem();
		textB.text = "B";
		textB.key = "TB";

		SettingsItem settledLabel = new SettingsItem();
		settledLabel.text = "settled color";
		ColorSettingsItem settledR = new ColorSettingsItem();
		settledR.text = "R";
		settledR.key = "MR";

		ColorSettingsItem settledG = new ColorSettingsItem();
		settledG.text = "G";
		settledG.key = "MG";

		ColorSettingsItem settledB = new ColorSettingsItem();
		settledB.text = "B";
		settledB.key = "MB";

		// If listing the mazes fails, the single name "none" is kept, so the row still has one
		// choice.
		String[] mazeNames =
		{
			"none"
		};

		try
		{
			mazeNames = mazegen.getListOfMazes("mazes");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		SetSettingsItem mazeItem = new SetSettingsItem(mazeNames);
		mazeItem.text = "Starting shapes";
		mazeItem.key = "MAZE";

		String[] enemySetNames =
		{
			"none"
		};

		try
		{
			enemySetNames = enemygen.getListSets("sets");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		SetSettingsItem enemyItem = new SetSettingsItem(enemySetNames);
		enemyItem.text = "Brickets set";
		enemyItem.key = "ENEMY";

		IntSettingsItem percentItem = new IntSettingsItem();
		percentItem.text = "percent of wirdt used";

		percentItem.ivalue = 50;
		percentItem.step = 2;
		percentItem.max = 100;
		percentItem.min = 1;
		percentItem.key = "PERCENTWIDTH";


		// Nineteen of these slots hold editable rows; the seven labels and the hint are skipped by
		// selection.
		si = new SettingsItem[29];
		si[0] = optionsHint;

		si[1] = campaignItem;

		si[2] = bricketsColorLabel;
		si[3] = bricketsR;
		si[4] = bricketsG;
		si[5] = bricketsB;

		si[6] = backgroundLabel;
		si[7] = backgroundR;
		si[8] = backgroundG;
		si[9] = backgroundB;

		si[10] = borderLabel;
		si[11] = borderR;
		si[12] = borderG;
		si[13] = borderB;

		si[14] = nextOneLabel;
		si[15] = nextR;
		si[16] = nextG;
		si[17] = nextB;

		si[18] = textLabel;
		si[19] = textR;
		si[20] = textG;
		si[21] = textB;

		si[22] = settledLabel;
		si[23] = settledR;
		si[24] = settledG;
		si[25] = settledB;

		si[26] = mazeItem;
		si[27] = enemyItem;

		si[28] = percentItem;

		// References kept so the getters below can read the chosen names without searching si.
		mazeSetter = mazeItem;
		enemySetter = enemyItem;

		SettingsItem item;

		for (int i = 0; i < si.length; i++)
		{
			item = si[i];

			// Runs only after every slot is filled, since a null slot would throw here. For the
			// MAZE and ENEMY items, update() reloads parent.maze and parent.set, so parent must
			// already be assigned. Any ivalue set above is replaced by the stored value.
			item.update();

		}

		// Starting from -1 with move +1 lands on 0, the hint label, which is skipped, so index 1
		// is selected.
		this.selectItem(-1, 1);

	}

	/**
	 * Returns the maze name at the maze row's current index.
	 */
	public String getMazename()
	{
		return mazeSetter.getSelectedValue();
	}

	public String getEnemiesSetName()
	{
		return enemySetter.getSelectedValue();
	}
}
