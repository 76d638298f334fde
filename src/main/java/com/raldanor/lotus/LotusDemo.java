/*
 * Runs a small brick-breaker demo on the engine. main configures a Lotus instance and registers
 * this process, whose Start opens the window, loads audio and starts a physics thread that calls
 * UpdateLoop about every 5 ms. Update, driven by the engine, draws each frame and calls
 * MainContent, which moves the paddle to the mouse and draws the ball, paddle, blocks and a fading
 * startup overlay. The physics thread and the render path share the position, collider and block
 * fields, and only closing and texturesLoading are volatile. Closing the window starts another
 * thread that shows a farewell screen, waits, then quits the process.
 */
package com.raldanor.lotus;

import com.raldanor.lotus.managers.ThreadManager;
import com.raldanor.lotus.struc.Version;
import com.raldanor.lotus.texture.Texture;
import com.raldanor.lotus.window.Window;

import java.util.ArrayList;

public class LotusDemo extends com.raldanor.lotus.struc.Process {

	private Window window;
	/**
	 * Set by the close thread in CloseWindow; once true, Update draws only the farewell screen and
	 * stops calling MainContent.
	 */
	private volatile boolean closing = false;
	/**
	 * Refreshed every frame in Update from the texture engine so that CloseWindow, polling from
	 * another thread, and the startup fade in MainContent read the same value.
	 */
	private volatile boolean texturesLoading = false;
	
	@Override
	public void Start() {
		
		
		//Create the lotus window.
		String wid = Lotus.singleton.WindowManager().CreateWindow("Lotus Engine Basic Demo", 960, 480, ID());
		// CreateWindow returns only an id string, so the Window object is fetched by that id.
		window = Lotus.singleton.WindowManager().GetWindow(wid);
		//Initialize the window.
		window.Init(true);
		
		//Some simple tests for the windows functionality.
		window.Process();
		// A failure to set the icon is only printed, so the demo keeps starting.
		try {window.SetIcon("com/raldanor/lotus/resources/icon.window.png");}catch(Exception e) {e.printStackTrace();}
		window.Process();
		window.Minimize();
		window.Process();
		window.Show();
		window.Process();
		window.RestoreWindow();
		
		//Set the default font for text.
		Font.SetDefault();
		
		//Render the loading image.
		window.RenderObjects().DrawImage("engine.author.maker", 0, 0, 100, 100, 0);
		
		//Start game update loop in separate thread.
		ThreadManager tm = Lotus.singleton.ThreadManager();
		// Paces the physics: each pass runs UpdateLoop and then sleeps for whatever is left of 5
		// ms. A 2 ms pass sleeps 3 ms, and a pass longer than 5 ms is clamped to no sleep. The
		// loop ends when Running() turns false.
		tm.Start(tm.Create(new Thread(new Runnable() {
			@Override
			public void run() {
				while(Running())
				{
					//Calculate the time to wait.
					long startTime = System.currentTimeMillis();
					UpdateLoop();
					long runTime = System.currentTimeMillis() - startTime;
					long timeToWait = 5 - runTime;
					if(timeToWait < 0)timeToWait = 0;
					try {Thread.sleep(timeToWait);
					} catch (InterruptedException e) {e.printStackTrace();}
				}
			}
		})));
		
		// Forty placeholder blocks; UpdateLoop lays them out as 4 rows of 10 before each collision
		// check.
		for(int i = 0; i < 40; i++)blocks.add(new Block(0, 0, 1, 1));
		
		//Load audio for the game.
		window.AudioManager().AddAudioFile("welcome", "/com/raldanor/lotus/resources/audio/test.ogg", false);
		window.AudioManager().AddAudioFile("bounce", "/com/raldanor/lotus/resources/audio/bounce.ogg", false);
		
	}
	
	@Override
	public void Update() {
		
		//Update required components.
		window.TextureEngine().Update();
		window.AudioManager().Update();
		window.Process();
		
		texturesLoading = window.TextureEngine().TexturesLoading();
		
		//Draw background of program.
		window.RenderObjects().SetColor(200);
		window.RenderObjects().DrawRect(0, 0, window.CanvasWidth(), window.CanvasHeight(), 0);
		
		// Closing screen: while textures are still uploading, only the grey backdrop is shown.
		// After that, a lighter inset panel with the centred thank-you text is drawn.
		if(closing) {
			window.RenderObjects().SetColor(100);
			window.RenderObjects().DrawRect(0, 0, window.CanvasWidth(), window.CanvasHeight(), 0);
			
			if(texturesLoading) {
				window.Render(true);
				return;
			}
			
			window.RenderObjects().SetColor(180);
			// The panel is inset by 10 * RenderScale, so the darker backdrop shows as a border.
			window.RenderObjects().DrawRect(0,0,window.CanvasWidth()-(10*window.RenderScale()), window.CanvasHeight()-(10*window.RenderScale()), 0);
			
			Text t = new Text("Thank you for using the Lotus Engine!");
			t.Align(1, 1);
			t.FontSize(20 * window.RenderScale());
			t.Color(0);
			t.Render(0, 0);
			window.Render(true);
			return;
		}
		
		//Render the program background.
		window.RenderObjects().SetColor(100);
		window.RenderObjects().DrawRect(0, 0, window.CanvasWidth()-10, window.CanvasHeight()-10, 0);
		
		window.RenderObjects().SetColor(255, 255, 0);
		window.RenderObjects().DrawRect(0, 0, 100, 100, 0);
		
		window.RenderObjects().SetColor(0, 255, 0);
		window.RenderObjects().DrawRect(-25, -25, 50, 50, 0);
		
		MainContent();
		
		//This command will draw the contents (similar to a framebuffer).
		window.Render(true);
		
		//Check for if the window wants to close.
		if(window.WantsToClose()) {
			
			// CloseWindow runs on its own thread so its sleeps do not block rendering.
			// ShouldClose(false) keeps the window open until QuitProcess ends the process.
			ThreadManager tm = Lotus.singleton.ThreadManager();
			tm.Start(tm.Create(new Thread(new Runnable() {
				@Override
				public void run() {
					CloseWindow();
				}
			})));
			
			//This allows the program to cancel the closing of the window (user might not want to save something).
			window.ShouldClose(false);
		}
		
	}
	
	@Override
	public void Exit() {
		//Clean up any resources being used by the window.
		window.CleanUp();
	}
	
	//Entry point of the program.
	public static void main(String[] args) {
		// The engine is given the demo's class name and is set up in this order before the process
		// is added and started.
		Lotus l = new Lotus(args, LotusDemo.class.getName());
		l.Config(new ApplicationInfo("com.raldanor.lotus", new Version(0,0,0), "Lotus Demo Program", null));
		l.Setup();
		l.Init();
		l.AddProcess(new LotusDemo());
		l.Start();
	}
	
	/**
	 * Plays the welcome sound and switches Update to the closing screen. It then polls every 100
	 * ms until texture uploads finish and holds the screen for 3 s before quitting.
	 */
	private void CloseWindow() {
		
		window.AudioManager().PlaySound("welcome", 1, 1);
		
		//Activate closing process code.
		closing = true;
		
		//Wait for textures to be done being uploaded to the gpu.
		while(texturesLoading) {
			// Interruptions are ignored, so the loop only ends when texturesLoading turns false.
			try {Thread.sleep(100);}catch(Exception e) {}
		}
		
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		QuitProcess();
	}
	
	//Game demo code
	private float px = 0;
	/**
	 * Paddle y, recomputed every frame in MainContent as 40 * RenderScale above the canvas bottom.
	 */
	private float py = 0;
	
	private float bx = 0;
	private float by = 0;
	
	/**
	 * Ball velocity in units per UpdateLoop pass; a bounce flips the sign.
	 */
	private float bfx = 3;
	private float bfy = 3;
	
	/**
	 * Opacity of the startup overlay, counting down from 255. UpdateLoop does nothing while it is
	 * above 0, so the ball waits for the fade to end.
	 */
	private float loading = 255;
	
	/**
	 * Both colliders are replaced with new objects on every physics pass.
	 */
	private BoxCollider2D ball = new BoxCollider2D(0,0,0,0);
	private BoxCollider2D player = new BoxCollider2D(0,0,0,0);
	private ArrayList<Block> blocks = new ArrayList<Block>();
	
	/**
	 * A brick whose rectangle is recomputed on every physics pass; dead blocks skip both collision
	 * and rendering.
	 */
	private class Block {
		private float x,y,w,h;
		private boolean dead;
		
		public Block(float x, float y, float w, float h) {
			Set(x,y,w,h);
		}
		
		public void Die() {
			dead = true;
		}
		
		public boolean Dead() {
			return dead;
		}
		
		/**
		 * Builds a new collider on each call; like BoxCollider2D, it treats x and y as the box
		 * centre.
		 */
		public BoxCollider2D Collider() {
			return new BoxCollider2D(x,y,w,h);
		}
		
		public boolean IsColliding(BoxCollider2D collider) {
			return Collider().IsColliding(collider);
		}
		
		public void Set(float x, float y, float w, float h) {
			this.x = x;
			this.y = y;
			this.w = w;
			this.h = h;
		}
		
		public void Render() {
			if(dead)return;
			window.RenderObjects().DrawRect(x, y, w, h, 0);
		}
	}
	
	private void UpdateLoop() {
		if(loading > 0)return;
		bx += bfx;
		by += bfy;
		// The walls sit at plus or minus half the canvas. Velocity flips only while the ball is
		// still moving outward, so a ball already past an edge does not flip again on the next
		// pass.
		if(bx < -window.CanvasWidth()/2 && bfx < 0) {bfx*=-1;window.AudioManager().PlaySound("bounce", 1,1);}
		if(bx > window.CanvasWidth()/2 && bfx > 0) {bfx*=-1;window.AudioManager().PlaySound("bounce", 1,1);}
		if(by > window.CanvasHeight()/2 && bfy > 0) {bfy*=-1;window.AudioManager().PlaySound("bounce", 1,1);}
		if(by < -window.CanvasHeight()/2 && bfy < 0) {bfy*=-1;window.AudioManager().PlaySound("bounce", 1,1);}
		// The ball is 10x10 and the paddle 100x10, both scaled by RenderScale.
		ball = new BoxCollider2D(bx, by, 10 * window.RenderScale(), 10 * window.RenderScale());
		player = new BoxCollider2D(px, py, 100 * window.RenderScale(), 10 * window.RenderScale());
		
		for(int i = 0; i < blocks.size(); i++) {
			float bsw = window.CanvasWidth()/10;
			float bsh = 20 * window.RenderScale();
			
			float bw = bsw * 0.95f;
			float bh = 15 * window.RenderScale();
			
			// i/10 is integer division, so the floor changes nothing; i=23 gives row 2, column 3.
			float row = (float)Math.floor(i/10);
			float column = i - (row*10);
			
			// Centre of the cell: for a canvas width of 960, bsw is 96, and column 3 gives
			// -480+288+48 = -144. Rows stack downward from the top edge.
			float x = (-window.CanvasWidth()/2) + (bsw * column) + (bsw/2);
			float y = (window.CanvasHeight()/2) - (bsh * row) - (bsh/2);
			
			Block block = blocks.get(i);
			if(block.Dead())continue;
			block.Set(x,y,bw,bh);
			
			if(block.IsColliding(ball)) {
				window.AudioManager().PlaySound("bounce", 1,1);
				// Only a ball moving upward is reversed; a ball already heading down keeps its
				// direction.
				if(bfy > 0)bfy*=-1;
				block.Die();
			}
			
		}
		
		// Only downward motion is reversed, so a ball still inside the paddle does not flip back.
		if(player.IsColliding(ball) && bfy < 0) {
			window.AudioManager().PlaySound("bounce", 1,1);
			bfy*=-1;
		}
	}
	
	private void MainContent() {
		// The paddle follows the mouse x; the physics thread reads px on its next pass.
		px = (float)(window.Mouse().x());
		py = -window.CanvasHeight()/2 + (40 * window.RenderScale());
		
		window.RenderObjects().SetColor(0);
		window.RenderObjects().DrawRect(0,0,window.CanvasWidth(),window.CanvasHeight(),0);
		
		window.RenderObjects().SetColor(100);
		window.RenderObjects().DrawRect(0,0,window.CanvasWidth()-10,window.CanvasHeight()-10,0);
		
		window.RenderObjects().SetColor(255);
		window.RenderObjects().DrawRect(ball.x(), ball.y(), ball.w(), ball.h(), 0);
		window.RenderObjects().DrawRect(player.x(), player.y(), player.w(), player.h(), 0);
		
		for(int i = 0; i < blocks.size(); i++)
			blocks.get(i).Render();
		
		Text t = new Text("FPS: " + window.FPS_AVERAGE() + " at " + window.CanvasWidth() + "x" + window.CanvasHeight());
		t.FontSize(16 * window.RenderScale());
		t.Align(0, 0);
		t.Color(0xFF);
		t.Render(-window.CanvasWidth()/2, window.CanvasHeight()/2);
		
		// The overlay starts fading only once textures have finished loading, losing DeltaTime per
		// frame. The second SetColor value is sqrt(loading*3)*16: 255 gives about 442, and 12
		// gives 96.
		if(loading > 0) {
			if(!texturesLoading)
				loading -= window.Time().DeltaTime() / 1;
			
			window.RenderObjects().SetColor(loading, (float)(Math.sqrt(loading * 3) * 16));
			window.RenderObjects().DrawRect(0,0,window.CanvasWidth(),window.CanvasHeight(),0);
			
			window.RenderObjects().SetColor(255, (float)(Math.sqrt(loading * 3) * 16));
			Texture tex = window.TextureEngine().GetTexture("engine.author.maker");
			// The texture may not be loaded yet, and then no image is drawn.
			if(tex != null) {
				float ih = 200 * window.RenderScale();
				// Keeps the aspect ratio at a height of 200 * RenderScale; a 400x200 texture at
				// scale 1 is drawn 400 wide.
				float iw = (float)tex.Width() / tex.Height() * ih;
				window.RenderObjects().DrawImage("engine.author.maker", 0, 0, iw, ih, 0, false);
			}
		}
	}
	
	/**
	 * An axis-aligned box centred on (x, y).
	 */
	private class BoxCollider2D {
		private float x,y,width,height;
		
		public BoxCollider2D(float x, float y, float width, float height) {
			SetPosition(x, y);
			SetSize(width, height);
		}
		
		public void SetPosition(float x, float y) {
			this.x = x;
			this.y = y;
		}
		
		public void SetSize(float width, float height) {
			this.width = width;
			this.height = height;
		}
		
		public float x() {return x;}
		public float y() {return y;}
		public float w() {return width;}
		public float h() {return height;}
		
		public boolean IsColliding(BoxCollider2D collider) {
			// Strict inequalities mean boxes that only touch do not collide. Centres at 0 and 10
			// with widths of 10 give 5 < 5, which is false.
			return (this.x - this.width / 2 < collider.x + collider.width / 2 && 
					this.x + this.width / 2 > collider.x - collider.width / 2 && 
					this.y - this.height / 2 < collider.y + collider.height / 2 && 
					this.y + this.height / 2 > collider.y - collider.height / 2);
		}
	}
	
}
