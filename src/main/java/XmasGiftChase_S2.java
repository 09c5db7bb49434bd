/*
 * Acts as the MIDlet entry point of a game and as the shared state holder for its screens. The
 * constructor calls initGame to fill defaults, position tables, menu text and the screens.
 * startApp runs its body once, guarded by started: it loads the saved scoreboard and the highest
 * level from record stores, loads images, starts a timer task every 80 ms and shows gameScreen.
 * Most gameplay state sits in public and static fields that GameView, GameCanvas and MenuScreen
 * reach through the reference passed to their constructors. drawBlastEffect advances blastFrame on
 * each call, resetGame restores a new game's values, saveState writes the five-entry scoreboard
 * and destroyApp stores the highest level reached.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class XmasGiftChase_S2 extends MIDlet {

	String gameId;
	String subscriberId;
	String networkKey;
	Display display;
	GameView gameScreen;
	GameCanvas playScreen;
	/**
	 * A fixed table of 100 slots shared by every instance through the static field; nothing here
	 * fills it.
	 */
	static FallingSprites[] sprites = new FallingSprites[100];
	Random random;
	Image snowImage1, snowImage2;
	MenuScreen menuScreen;
	ScoreEntryScreen scoreEntryScreen;
	ScoreSubmitForm scoreSubmitForm;
	/**
	 * The raw scoreboard text read back in startApp; it stays null when the store has no record,
	 * and then the defaults in playerNames and playerScores are kept.
	 */
	private String savedData;
	/**
	 * Written into the save text between the '%' delimiter and the final check digit, and read
	 * back from the same place in startApp.
	 */
	String scoreSeparator, scoreText;
	/**
	 * Copied from finalScore at both game-over paths (drawBlastEffect and showGameOver), so
	 * screens can read the score after gameplay fields are reset.
	 */
	int savedScore;
	boolean gameOver;
	RecordStore recordStore;
	/**
	 * The highest level read from the level store, kept at 1 or more; destroyApp writes back the
	 * larger of this and currentLevel.
	 */
	int maxLevel;
	/**
	 * Two slots for the level store's records as text; slot 0 holds the level number that
	 * resetGame and startApp parse.
	 */
	private String[] levelRecords;
	boolean firstRun;
	int chosenLevel;
	public Random randomGen;
	public int moveCounter;
	int frameCounter;
	public boolean gamePaused;
	private boolean blinkEnabled;
	// ---- Game states and movement ----
	public static byte spriteDirX;
	// 1 once a game has ended: Start Game then begins a new one (GameView)
	public static byte gameFinished;
	/**
	 * Selects the screen state; this class sets 10 when the last blast is used up and 11 from
	 * showGameOver.
	 */
	public static int gameState;
	public static int screenWidth;
	public static int screenHeight;
	public static int viewOffsetX;
	public static int viewOffsetY;
	public static int shakeTimer;
	// ---- Menu items ----
	public String[] pauseMenuItems;
	public String[] mainMenuItems;
	public String introLines[];
	String retrievalLines[];
	public String instructionLines[];
	public String creditLines[];
	public String[] submitLines;
	/**
	 * Saved as the last character of the scoreboard text and parsed from that one character, so it
	 * round-trips only while it is a single digit from 0 to 9.
	 */
	private int saveCheck;
	/**
	 * Scoreboard names, parallel to playerScores by index; the default names pair with zero scores
	 * until a save is parsed.
	 */
	String[] playerNames;
	int[] playerScores;
	// ---- Images ----
	public Image logoImage;
	public Image joyImage;
	public Image backImage;
	public Image continueImage;
	public Image yesImage;
	public Image noImage;
	private boolean started;
	int spriteFrame;
	int spriteAlt;
	public Image arrowDownImage;
	public Image arrowUpImage;
	public Image santaAltImage1;
	public Image santaAltImage2;
	public Image santaAltImage3;
	public Image santaAltImage4;
	public Image santaAltImage5;
	public Image santaAltImage6;
	public Image santaAltImage7;
	public Image santaAltImage8;
	public Image santaAltImage9;
	public Image santaAltImage10;
	public Image santaImage1;
	public Image santaImage2;
	public Image santaImage3;
	public Image santaWalk1, santaWalk2, santaWalk3, santaWalk4, santaWalk5, santaWalk6, santaWalk7, santaWalk8, santaWalk9, santaWalk10;
	public Image appleImage;
	public Image santaShadow, snowBall, treeImage1, treeImage2, treeImage3;
	public Image fenceImage1, fenceImage2, treeImage4;
	private Image blastImage1, blastImage2, blastImage3;
	/**
	 * Frame counter used by both modes of drawBlastEffect: it runs 0 to 4 for the hit flash and 0
	 * to 20 for the blast, then wraps to 0.
	 */
	private int blastFrame;
	/**
	 * Cleared by drawBlastEffect when either sequence finishes, after which blastFrame is back at
	 * 0 for the next effect.
	 */
	public boolean blasting;
	// ---- Walk/idle frames ----
	public Image[][] walkFrames;
	private Image[][] walkFramesBackup;
	public Image iceBoyImage1, iceBoyImage2, appleFireImage1, appleFireImage2;
	// ---- Positions & Movement ----
	public int playerX, playerY, targetX, targetY;
	public int gameTimer;
	public int currentLevel, snowballSpeed, bonusPoints;
	public int[] giftXs;
	public int[] giftYs;
	public int[] giftFlags;
	public int giftCount, giftIndex, timeLeft;
	public int fenceMargin, moveStep, stepDirection, speedBonus;
	public int minX, minStep, stepSize, maxX, maxXLimit, minY, maxY, maxYLimit, yStep;
	public int xOffset, yOffset, zOffset, resetCounter;
	boolean gameStarted, soundOn, paused, dead;
	// ---- Gameplay ----
	public int rotation, animStep, startingLives, pauseTicks, hitCount, shakeAmount, energyLevel;
	/**
	 * Starts at 3 and drops by one on frame 9 of each full blast; reaching 0 ends the game with
	 * gameState 10.
	 */
	public int levelNumber, blastCount;
	// 1 while the player stands (blocked), 0 while he walks (GameCanvas)
	public byte spriteDirY;
	// ---- Snowballs: one per enemy, with the spots they are thrown from ----
	public int snowOneX, snowOneY, snowTwoX, snowTwoY, snowThreeX, snowThreeY, snowFourX, snowFourY;
	public boolean snowOneActive, snowTwoActive, snowThreeActive, snowFourActive;
	public int leftEnemyX, topEnemyY, joyDelta, hitLineX, flashState;
	// ---- Positions sets ----
	public int[][] positionsSetA;
	public int[][] positionsSetB;
	public int[][] positionsSetC;
	public int[][] positionsSetD;
	public int[][] positionsSetE;
	public int[][] positionsSetF;
	public int[][] positionsSetG;
	public int[][] positionsSetH;
	/**
	 * A second copy of each position set with the same starting values, kept private so resetGame
	 * can restore the public sets from it.
	 */
	private int[][] defaultPositionsA;
	private int[][] defaultPositionsB;
	private int[][] defaultPositionsC;
	private int[][] defaultPositionsD;
	private int[][] defaultPositionsE;
	private int[][] defaultPositionsF;
	private int[][] defaultPositionsG;
	private int[][] defaultPositionsH;
	public int[] giftValues;
	public int[] giftTimers;
	public int[] giftSpeeds;
	/**
	 * Refers to one of the position sets instead of copying it, so in-place changes to
	 * positionsSetA show up here as well.
	 */
	public int[][] activePositions;
	public int[][] sackPositions;
	public int[][] sackPositionsBottom;
	public int[][] fencePositions;
	int sackOffsetX, sackOffsetY;
	public int[][] treePositions;
	public int[][] bushPositions;
	public int[][] lifePositions;
	public int[][] applePositions;
	public int[][] boundsA;
	public int[][] boundsB;
	// ---- Misc ----
	public int reserved1;
	public int reserved2;
	public int reserved3;
	public int reserved4;
	public int reserved5;
	public int reserved6;
	public int reserved7;
	public int reserved8;
	boolean bonusRoundNext, loadingLevel;
	Random levelRandom;
	int spawnCount, speedMultiplier;
	boolean bonusActive;
	int bonusTimer;
	// ---- Bonus ----
	public int bonusStepA, bonusStepB, bonusStepC;
	public int bonusTargetA, bonusTargetB, bonusTargetC;
	// ---- HUD ----
	public Image introImage, lifeBarImage;
	private Image bulletHitImage;
	public Image lifeBallImage, lifeBall2Image;
	public int hitFlashTimer, hitFlashLimit, hitFlashStep, pauseCounter;
	// ---- Scoring & levels ----
	public int scoreDelta, comboCount, comboTimer, giftsCollected, giftsMissed;
	public int sackFill, sackCapacity;
	boolean topEnemyStunned, leftEnemyStunned, bottomEnemyStunned, rightEnemyStunned;
	public int hudX, hudY, hudWidth, hudHeight;
	public int finalScore;
	int wanderX, wanderY;
	public int extraLives;
	int wanderTimer;
	boolean showStory;

	/**
	 * The host builds the MIDlet through this constructor, so initGame runs before startApp.
	 */
	public XmasGiftChase_S2() {
		initGame();
	}

	/**
	 * Fills every field a new instance needs: menu and story text, a five-entry scoreboard of
	 * names and zero scores, movement limits, position tables and counters. The screens and the
	 * Display come last, so by the time they receive this reference every array above is already
	 * filled.
	 */
	public final void initGame() {
		random = new Random();
		maxLevel = 1;
		levelRecords = new String[2];
		firstRun = true;
		frameCounter = 0;
		blinkEnabled = true;
		pauseMenuItems = new String[] { "CONTINUE", "NEW GAME", "MENU", "EXIT" };
		mainMenuItems = new String[] { "Start Game", "Instructions", "Top Score", "Global Scorecard", "About Frostline", "Mobile Space", "Exit" };
		introLines = new String[] { 
			"Santa's taking his",
			"gifts to",
			"town - Eya eya O",
			"But jealous Grinch",
			"is standing",
			"down - Eya Eya O",
			"Shoots an arrow,",
			"tears the sack!",
			"Santa's gifts",
			"are lying",
			"around - Eya Eya O",
			"Help Santa gather",
			"his gifts strewn",
			"around the ground.",
			"Don't let the",
			"Grinch spoil this",
			"Christmas." };
		this.retrievalLines = (new String[] { "Retrieval of", "Global Scorecard", "will depend on", "carrier networks", "and handset", "compatibility" });
		this.instructionLines = (new String[] { 
			"The gifts are", 
			"scattered around", 
			"within the fence.", 
			"Collect a gift by", 
			"walking over it.", 
			"Deposit the gift", 
			"by walking over", 
			"the sack kept on", 
			"one of the corners.", 
			"Use 2,4,8,6 or", 
			"D pad to move", 
			"around." });
		creditLines = new String[] { 
			"X'mas Gift Chase", 
			"Mobile", 
			"", 
			" www.frostline.example", 
			"\u00ae 2007 Frostline", 
			"All Rights", 
			"Reserved.", 
			"", 
			"Frostline Presents", 
			"X'mas Gift Chase", 
			"", 
			"In case of", 
			"technical problems,", 
			"please contact", 
			"Frostline at", 
			"support@", 
			"frostline.example", };
		submitLines = (new String[] { "Submit your ", "score to compete", "with gamers all", "round the globe.", "( This feature", "will depend on", "carrier networks", "and handset", "compatibility. )" });
		playerNames = new String[] { "A", "B", "C", "D", "E" };
		playerScores = new int[] { 0, 0, 0, 0, 0 };
		walkFrames = new Image[4][3];
		walkFramesBackup = new Image[4][3];
		snowballSpeed = 5;
		// Twenty gift slots all start at (64, 64), the same spot resetGame gives the player;
		// giftFlags has the same length.
		giftXs = new int[] { 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, };
		giftYs = new int[] { 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, };
		giftFlags = new int[20];
		giftCount = 0;
		giftIndex = 0;
		timeLeft = 120;
		moveStep = 2;
		stepDirection = 1;
		minStep = 2;
		stepSize = 1;
		maxXLimit = 98;
		minY = 1;
		maxYLimit = 114;
		yStep = 1;
		xOffset = 0;
		yOffset = 0;
		zOffset = 0;
		resetCounter = 0;
		gameStarted = false;
		soundOn = false;
		paused = false;
		dead = false;
		animStep = 0;
		startingLives = 3;
		shakeAmount = 40;
		energyLevel = 100;
		blastCount = 3;

		// Sets C, D, F and G hold identical values, as do E and H, and the defaultPositions copies
		// below repeat every set exactly.
		positionsSetA = new int[][] { 
			{ 45, 29 }, { 91, 25 }, { 71, 42 }, { 30, 48 },
			{ 81, 66 }, { 29, 91 }, { 70, 96 }, { 91, 87 },
		};

		positionsSetB = new int[][] { 
			{ 45, 30 }, { 91, 25 }, { 92, 43 }, { 30, 48 },
			{ 29, 91 }, { 63, 96 }, { 87, 92 }, { 82, 66 }, 
		};

		positionsSetC = new int[][] { 
			{ 25,  25 }, { 91, 25 }, { 30, 48 }, { 70, 46 },
			{ 93, 46 }, { 29, 91 }, { 65, 95 }, { 91, 94 },
		};

		positionsSetD = new int[][] { 
			{ 25,  25 }, { 91, 25 }, { 30, 48 }, { 70, 46 },
			{ 93, 46 }, { 29, 91 }, { 65, 95 }, { 91, 94 },
		};

		positionsSetE = new int[][] { 
			{ 91, 25 }, { 25, 25 }, { 45, 51 }, { 27, 91 },
			{ 72, 86 }, { 91, 94 }, { 81, 66 }, { 96, 49 },
		};

		positionsSetF = new int[][] { 
			{ 25,  25 }, { 91, 25 }, { 30, 48 }, { 70, 46 },
			{ 93, 46 }, { 29, 91 }, { 65, 95 }, { 91, 94 },
		};

		positionsSetG = new int[][] { 
			{ 25,  25 }, { 91, 25 }, { 30, 48 }, { 70, 46 },
			{ 93, 46 }, { 29, 91 }, { 65, 95 }, { 91, 94 },
		};

		positionsSetH = new int[][] { 
			{ 91, 25 }, { 25, 25 }, { 45, 51 }, { 27, 91 },
			{ 72, 86 }, { 91, 94 }, { 81, 66 }, { 96, 49 },
		};

		// ---- Default copies (backup positions) ----
		this.defaultPositionsA = (new int[][] {
			{ 45, 29 }, { 91, 25 }, { 71, 42 }, { 30, 48 }, 
			{ 81, 66 }, { 29, 91 }, { 70, 96 }, { 91, 87 }, 
		});

		this.defaultPositionsB = (new int[][] { 
			{ 45, 30 }, { 91, 25 }, { 92, 43 }, { 30, 48 },
			{ 29, 91 }, { 63, 96 }, { 87, 92 }, { 82, 66 }, 
		});

		this.defaultPositionsC = (new int[][] { 
			{ 25,  25 }, { 91, 25 }, { 30, 48 }, { 70, 46 }, 
			{ 93, 46 }, { 29, 91 }, { 65, 95 }, { 91, 94 }, 
		});

		this.defaultPositionsD = (new int[][] { 
			{ 25,  25 }, { 91, 25 }, { 30, 48 }, { 70, 46 }, 
			{ 93, 46 }, { 29, 91 }, { 65, 95 }, { 91, 94 }, 
		});

		this.defaultPositionsE = (new int[][] { 
			{ 91, 25 }, { 25, 25 }, { 45, 51 }, { 27, 91 }, 
			{ 72, 86 }, { 91, 94 }, { 81, 66 }, { 96, 49 }, 
		});

		this.defaultPositionsF = (new int[][] { 
			{ 25,  25 }, { 91, 25 }, { 30, 48 }, { 70, 46 }, 
			{ 93, 46 }, { 29, 91 }, { 65, 95 }, { 91, 94 }, 
		});

		this.defaultPositionsG = (new int[][] { 
			{ 25,  25 }, { 91, 25 }, { 30, 48 }, { 70, 46 }, 
			{ 93, 46 }, { 29, 91 }, { 65, 95 }, { 91, 94 }, 
		});

		this.defaultPositionsH = (new int[][] { 
			{ 91, 25 }, { 25, 25 }, { 45, 51 }, { 27, 91 }, 
			{ 72, 86 }, { 91, 94 }, { 81, 66 }, { 96, 49 }, 
		});

		// ---- Gift spawn/state arrays ----
		giftValues = new int[] { 0, 0, 0, 0, 0, 0, 0, 0 };
		giftTimers = new int[] { 0, 0, 0, 0, 0, 0, 0, 0 };
		giftSpeeds = new int[] { 3, 3, 3, 3, 3, 3, 3, 3 };

		// ---- Sack positions ----
		sackPositions = new int[][] {
			{ 17, 13 },  { 38, 13 },
			{ 62, 13 },  { 85, 13 }
		};

		// Same x columns as sackPositions, with y 104 in place of 13.
		sackPositionsBottom = new int[][] {
			{ 17, 104 },  { 38, 104 },
			{ 62, 104 },  { 85, 104 },
		};

		// ---- Fence posts ----
		fencePositions = new int[][] {
			// ---- Left side posts ----
			{ 14, 14 }, { 14, 30 }, { 14, 46 }, { 14, 62 }, { 14, 78 }, { 14, 94 },
			// ---- Right side posts ----
			{ 106, 14 }, { 106, 30 }, { 106, 46 }, { 106, 62 }, { 106, 78 }, { 106, 94 }
		};

		sackOffsetX = 49;
		sackOffsetY = 50;

		// ---- World props (trees & bushes) ----
		treePositions = new int[][] {
			{ 58, 80 }, { 82, 80 }, { 41, 33 }, { 82, 33 }
		};

		bushPositions = new int[][] {
			{ 84, 32 }, { 84, 46 }, { 63, 32 }, { 63, 46 }
		};

		// ---- Powerups / items ----
		lifePositions = new int[][] {
			{ 15, 68 }, { 38, 68 }, { 63, 68 }
		};

		applePositions = new int[][] {
			{ 82, 32 }, { 64, 44 }, { 44, 64 }
		};

		// ---- Movement boundaries ----
		boundsA = new int[][] {
			{ -2, 0 }, { 100, 90 }
		};

		boundsB = new int[][] {
			{ 66, -18 }, { -18, 85 }, { 153, 139 }
		};

		// ---- Flags & timers ----
		bonusRoundNext = false;
		loadingLevel = false;

		speedMultiplier = 1;
		bonusActive = false;
		bonusTimer = 0;

		// ---- Bonus movement speeds ----
		bonusStepA = 0;
		bonusStepB = 0;
		bonusStepC = 0;

		// ---- Hit flash / pause animation ----
		hitFlashTimer = 0;
		hitFlashLimit = 40;
		hitFlashStep = 0;

		// ---- Score & collection ----
		giftsCollected = 0;
		giftsMissed = 0;

		sackFill = 0;
		sackCapacity = 0;

		bottomEnemyStunned = false;

		wanderX = 0;
		wanderY = 0;
		wanderTimer = 0;

		showStory = true;

		// Each screen receives this MIDlet, and Display.getDisplay needs the MIDlet instance, so
		// these run only after the fields above are set.
		gameScreen = new GameView(this);
		playScreen = new GameCanvas(this);
		display = Display.getDisplay(this);
		menuScreen = new MenuScreen(this);
		// Default separator written into the save text; a loaded scoreboard replaces it in
		// startApp.
		scoreSeparator = "::::::";
	}

	/**
	 * Returns true only when a tested corner of rectangle 2 lies strictly inside rectangle 1, so
	 * rectangles that merely share an edge give false, and so does a rectangle 1 that lies wholly
	 * inside rectangle 2. Example: rectangle 1 at (0, 0) sized 10 by 10 and rectangle 2 at (5, 5)
	 * sized 10 by 10: the corner (5, 5) passes the first test, so the result is true.
	 */
	public static boolean rectsOverlap(int rect1X, int rect1Y, int rect1W, int rect1H, 
		int rect2X, int rect2Y, int rect2W, int rect2H) {
		boolean overlaps = false;

	// Check 4 cases where the corners of rectangle 2 are inside rectangle 1
	if ((rect2X > rect1X && rect2X < rect1X + rect1W &&
		rect2Y > rect1Y && rect2Y < rect1Y + rect1H) ||
		(rect2X + rect2W > rect1X && rect2X + rect2W < rect1X + rect1W &&
		rect2Y > rect1Y && rect2Y < rect1Y + rect1H) ||
		(rect2X + rect2W > rect1X && rect2X + rect2W < rect1X + rect1W &&
		rect2Y + rect2H > rect1Y && rect2Y + 2 < rect1Y + rect1H) ||
		(rect2X > rect1X && rect2X < rect1X + rect1W &&
		rect2Y + rect2H > rect1Y && rect2Y + 2 < rect1Y + rect1H))
		{
			overlaps = true;
		}
		return overlaps;
	}
	
	/**
	 * Draws one frame of an effect centred near the player and advances blastFrame, so it must be
	 * called once per frame until blasting turns false. With blastStart false it shows the hit
	 * image for 5 frames. With blastStart true it plays a 21-frame blast, charges one blast and
	 * moves the player back to the level's start spot.
	 */
	public final void drawBlastEffect(Graphics graphics, boolean blastStart) {
		// Bullet hit flash
		if (!blastStart) {
			// Show hit frame if in first part of blast
			if (blastFrame < 5) {
				// The +9 and +14 offsets centre the image near the middle of the player sprite;
				// every image in this method uses the same anchor.
				graphics.drawImage(bulletHitImage, playerX + 9, playerY + 14, Graphics.VCENTER | Graphics.HCENTER);
			}

			// Advance blast frame
			blastFrame++;
			// After the fifth call the counter wraps to 0, so a later full blast starts from its
			// first frame.
			if (blastFrame >= 5) {
				blastFrame = 0;
				blasting = false;
			}

			if (blastFrame == 3 && blinkEnabled) {
				return;
			}
		} else if (blastStart) {
			// Show blast explosion frames based on blastFrame
			if (blastFrame < 3) {
				// Frames 0 to 8 step through blastImage3, blastImage2 and blastImage1, three
				// frames each; frames 12 to 20 play them in reverse order, and frames 9 to 11 draw
				// nothing.
				graphics.drawImage(blastImage3, playerX + 9, playerY + 14, Graphics.VCENTER | Graphics.HCENTER);
			} else if (blastFrame < 6) {
				graphics.drawImage(blastImage2, playerX + 9, playerY + 14, Graphics.VCENTER | Graphics.HCENTER);
			} else if (blastFrame < 9) {
				graphics.drawImage(blastImage1, playerX + 9, playerY + 14, Graphics.VCENTER | Graphics.HCENTER);
			} else if (blastFrame < 12) {
				// Reduce blast count if at frame 9
				if (blastFrame == 9) {
					// This is checked only when blastFrame is exactly 9, so each full blast costs
					// one blastCount even though frames 10 and 11 pass through the same branch.
					blastCount--;
					if (blastCount <= 0) {
						// Save score and set game state to game over
						savedScore = this.finalScore; // Store the player's score for subsequent handling
						// Game over is only flagged and shown here; the blast keeps running to
						// frame 20, and energyLevel is refilled at the end as usual.
						gameState = 10;
						display.setCurrent(gameScreen); // Display the game screen
					}
				}

				// Reposition player based on current level
				if (currentLevel == 1) {
					// Frames 9 to 11 each place the player at the level's start spot while nothing
					// is drawn. Level 1 uses the screen centre shifted down by 10, so a 128 by 128
					// screen gives (64, 74); levels 2 to 8 use fixed coordinates, and other levels
					// leave the position unchanged.
					playerX = screenWidth / 2;
					playerY = (screenHeight / 2) + 10;
					spriteFrame = 3;
				} else if (currentLevel == 2) {
					playerX = 36;
					playerY = 0x48;
					spriteFrame = 3;
				} else if (currentLevel == 3) {
					playerX = 36;
					playerY = 0x46;
					spriteFrame = 3;
				} else if (currentLevel == 4) {
					playerX = 0x2e;
					playerY = 0x4b;
				} else if (currentLevel == 5) {
					playerX = 37;
					playerY = 0x19;
					spriteFrame = 3;
				} else if (currentLevel == 6) {
					playerX = 36;
					playerY = 70;
					spriteFrame = 3;
				} else if (currentLevel == 7) {
					playerX = 37;
					playerY = 0x19;
				} else if (currentLevel == 8) {
					playerX = 37;
					playerY = 0x19;
					spriteFrame = 3;
				}
			} else if (blastFrame < 15) {
				graphics.drawImage(blastImage1, playerX + 9, playerY + 14, Graphics.VCENTER | Graphics.HCENTER);
			} else if (blastFrame < 18) {
				graphics.drawImage(blastImage2, playerX + 9, playerY + 14, Graphics.VCENTER | Graphics.HCENTER);
			} else if (blastFrame < 21) {
				graphics.drawImage(blastImage3, playerX + 9, playerY + 14, Graphics.VCENTER | Graphics.HCENTER);
			}

			// Reset sprite frame and advance blastFrame
			spriteFrame = 0;
			blastFrame++;
			// The 21st call closes the sequence: blastFrame wraps to 0 and blasting clears.
			if (blastFrame >= 21) {
				spriteFrame = 3;
				blastFrame = 0;
				blasting = false;
				// Refilling energyLevel to 100 after each blast gives the player a full bar,
				// as at the start of a game.
				energyLevel = 100;
			}
		}
	}

	/**
	 * Restores the values a new game starts with. It reads the saved level only to update
	 * maxLevel, and currentLevel always ends at 1. It uses screenWidth and screenHeight as they
	 * stand at call time.
	 */
	public final void resetGame() {
		// Initialize record store and read level records
		try {
			// The second argument true creates the store when it is missing, so a first run reads
			// no records and levelRecords[0] stays null.
			recordStore = RecordStore.openRecordStore("marijuanab1", true);
			byte[] buffer = new byte[1];
			for (int recordId = 1; recordId <= recordStore.getNumRecords(); recordId++) {
				// The buffer grows only when a record is larger than any seen before, and it is
				// reused for every record.
				if (recordStore.getRecordSize(recordId) > buffer.length) {
					buffer = new byte[recordStore.getRecordSize(recordId)];
				}
				int recordLength = recordStore.getRecord(recordId, buffer, 0);
				// Record ids start at 1, so record 1 goes to slot 0; a third record falls outside
				// the two slots, raises an exception that the empty catch swallows, and leaves the
				// first two stored.
				levelRecords[recordId - 1] = new String(buffer, 0, recordLength);
			}
			recordStore.closeRecordStore();
		} catch (Exception e) {
		}

		// Parse max level from record store
		try {
			if (levelRecords[0] != null) {
				// The record holds the level as decimal text, such as "4"; if it is not numeric
				// the catch prints a message and maxLevel keeps its earlier value.
				currentLevel = Integer.parseInt(levelRecords[0]);
			} else {
				currentLevel = 1;
			}
			maxLevel = currentLevel;
			// A stored 0 is treated as 1, so maxLevel never drops below 1 here.
			if (maxLevel == 0) {
				maxLevel = 1;
			}
		} catch (Exception e) {
			System.out.println("exception is here");
		}

		// Initialize game state variables
		firstRun = true;
		gameFinished = 0;
		wanderX = 0;
		wanderY = 0;
		showStory = true;

		// Initialize player and level variables
		bonusRoundNext = false;
		playerX = 64;
		playerY = 64;
		spriteFrame = 3;
		fenceMargin = 20;
		// The margins are 20 on each side plus the sprite room: a 128-pixel width gives maxX 88
		// with minX 20.
		maxX = screenWidth - 40;
		minX = 20;
		maxY = screenHeight - 40;
		levelRandom = new Random();
		// Overrides the level parsed above, so every new game starts on level 1 whatever level is
		// stored.
		currentLevel = 1;

		// Set active positions based on current level
		if (currentLevel == 1) {
			// activePositions refers to positionsSetA itself, so the in-place restore below also
			// resets what activePositions shows.
			activePositions = positionsSetA;
		}

		// Reset other game variables
		this.levelNumber = 1;
		snowballSpeed = 5;
		this.bonusPoints = 0;
		this.startingLives = 3;
		loadingLevel = false;
		// This value is overwritten a few lines below, so energyLevel ends at 100.
		energyLevel = 5;
		finalScore = 0;
		timeLeft = 120;
		extraLives = 10;
		shakeAmount = 40;
		energyLevel = 100;
		this.blastCount = 3;
		gameStarted = false;
		soundOn = false;
		paused = false;
		dead = false;

		// Restore position sets to defaults
		for (int row = 0; row < 8; row++) {
			for (int col = 0; col < 2; col++) {
				positionsSetA[row][col] = defaultPositionsA[row][col];
				positionsSetB[row][col] = defaultPositionsB[row][col];
				positionsSetC[row][col] = defaultPositionsC[row][col];
				positionsSetD[row][col] = defaultPositionsD[row][col];
				positionsSetE[row][col] = defaultPositionsE[row][col];
				positionsSetF[row][col] = defaultPositionsF[row][col];
				positionsSetG[row][col] = defaultPositionsG[row][col];
				positionsSetH[row][col] = defaultPositionsH[row][col];
			}
		}

		bonusRoundNext = false;
		spawnCount = 0;
	}

	/**
	 * Keeps the score in savedScore and shows gameScreen with state 11, the game-over path that
	 * also sets gameOver, unlike the blast path's state 10.
	 */
	public final void showGameOver() {
		savedScore = finalScore;
		gameOver = true;
		gameState = 11;
		display.setCurrent(gameScreen);
	}

	/**
	 * Writes the scoreboard as one delimited string in record 1 of its store. On a record store or
	 * stream failure it still closes the store and then returns without reporting anything.
	 */
	public final void saveState() {
		RecordStore recordStore = null;
		try {
			recordStore = RecordStore.openRecordStore("XmasGiftChase_S2", true);
			try {
				// Each name and score pair uses its own delimiters, for example
				// "A@0/B*0~C^0(D)0!E#0%::::::0" for the defaults; startApp cuts the text at these
				// same characters, so names must not contain any of them.
				String saveString = new StringBuffer()
						.append(playerNames[0]).append("@").append(playerScores[0])
						.append("/").append(playerNames[1]).append("*").append(playerScores[1])
						.append("~").append(playerNames[2]).append("^").append(playerScores[2])
						.append("(").append(playerNames[3]).append(")").append(playerScores[3])
						.append("!").append(playerNames[4]).append("#").append(playerScores[4])
						.append("%").append(this.scoreSeparator).append(this.saveCheck).toString();

				ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
				DataOutputStream dataOut = new DataOutputStream(byteArrayOut);
				// writeUTF stores a two-byte length before the text, and startApp reads it back
				// with readUTF.
				dataOut.writeUTF(saveString);
				byte[] saveData = byteArrayOut.toByteArray();

				// The scoreboard always occupies record 1: it is replaced when the store already
				// has records and added on the first save.
				if (recordStore != null && recordStore.getNumRecords() != 0) {
					recordStore.setRecord(1, saveData, 0, saveData.length);
				} else {
					recordStore.addRecord(saveData, 0, saveData.length);
				}

				dataOut.close();
				byteArrayOut.close();
				recordStore.closeRecordStore();
			} catch (IOException e) {
				throw new RecordStoreException();
			}
		} catch (RecordStoreException e) {
			// A failed save still closes the store it opened.
			if (recordStore != null) {
				try {
					recordStore.closeRecordStore();
				} catch (RecordStoreException closed) {
				}
			}
		}
	}

	/**
	 * On first start it loads the scoreboard, images, IDs and the highest level, starts the frame
	 * timer and shows gameScreen.
	 */
	public void startApp() {
		// The platform may call startApp again after a pause; the guard keeps later calls from
		// reloading and from starting a second timer.
		if (!started) {
			// Read saved scoreboard data
			try {
				RecordStore recordStore = RecordStore.openRecordStore("XmasGiftChase_S2", true);
				// Only record 1 is read, matching where saveState writes; an empty store leaves
				// savedData null.
				if (recordStore != null && recordStore.getNumRecords() != 0) {
					byte[] recordBytes = recordStore.getRecord(1);
					ByteArrayInputStream input = new ByteArrayInputStream(recordBytes);
					DataInputStream dataIn = new DataInputStream(input);
					savedData = dataIn.readUTF();
					dataIn.close();
					input.close();
				}
				recordStore.closeRecordStore();
			} catch (Exception e) {
			}

			// Parse saved data
			if (savedData != null && !savedData.equals("")) {
				try {
					// The numbers are character codes for the delimiters saveState writes: 64 '@',
					// 47 '/', 42 '*', 126 '~', 94 '^', 40 '(', 41 ')', 33 '!', 35 '#' and 37 '%'.
					// Each cut uses the first occurrence of its delimiter, and a parse error is
					// printed with the fields filled so far kept.
					playerNames[0] = savedData.substring(0, savedData.indexOf(64));
					playerScores[0] = Integer.parseInt(savedData.substring(savedData.indexOf(64) + 1, savedData.indexOf(47)));

					playerNames[1] = savedData.substring(savedData.indexOf(47) + 1, savedData.indexOf(42));
					playerScores[1] = Integer.parseInt(savedData.substring(savedData.indexOf(42) + 1, savedData.indexOf(126)));

					playerNames[2] = savedData.substring(savedData.indexOf(126) + 1, savedData.indexOf(94));
					playerScores[2] = Integer.parseInt(savedData.substring(savedData.indexOf(94) + 1, savedData.indexOf(40)));

					playerNames[3] = savedData.substring(savedData.indexOf(40) + 1, savedData.indexOf(41));
					playerScores[3] = Integer.parseInt(savedData.substring(savedData.indexOf(41) + 1, savedData.indexOf(33)));

					playerNames[4] = savedData.substring(savedData.indexOf(33) + 1, savedData.indexOf(35));
					playerScores[4] = Integer.parseInt(savedData.substring(savedData.indexOf(35) + 1, savedData.indexOf(37)));

					// Everything after '%' except the last character is the separator, and the
					// last character is the check digit: "...%::::::7" gives "::::::" and 7.
					scoreSeparator = savedData.substring(savedData.indexOf(37) + 1, savedData.length() - 1);
					saveCheck = Integer.parseInt(savedData.substring(savedData.length() - 1));
				} catch (Exception e) {
					System.out.println(e);
				}
			}

			// Load images
			try {
				// All images load in one try block, so a missing resource leaves that image and
				// every one after it null while the game continues.
				backImage = Image.createImage("/back.png");
				yesImage = Image.createImage("/yes.png");
				noImage = Image.createImage("/no.png");
				continueImage = Image.createImage("/continue.png");
				snowImage1 = Image.createImage("/snow1.png");
				snowImage2 = Image.createImage("/snow2.png");
				logoImage = Image.createImage("/logo.png");
				joyImage = Image.createImage("/joy.png");
				arrowUpImage = Image.createImage("/arrup.png");
				arrowDownImage = Image.createImage("/arrdown.png");
				introImage = Image.createImage("/newintro.png");
				// ---- Walk frames ----
				for (int row = 0; row <= 3; row++) {
					for (int col = 0; col <= 2; col++) {
						walkFrames[row][col] = Image.createImage("/a" + row + "" + col + ".png");
					}
				}

				blastImage1 = Image.createImage("/blast1.png");
				blastImage2 = Image.createImage("/blast2.png");
				blastImage3 = Image.createImage("/blast3.png");
				santaWalk1 = Image.createImage("/so1.png");
				santaWalk2 = Image.createImage("/so2.png");
				santaWalk3 = Image.createImage("/so3.png");
				santaWalk4 = Image.createImage("/so4.png");
				santaWalk5 = Image.createImage("/so5.png");
				santaWalk6 = Image.createImage("/so6.png");
				santaWalk7 = Image.createImage("/so7.png");
				santaWalk8 = Image.createImage("/so8.png");
				santaWalk9 = Image.createImage("/so9.png");
				santaWalk10 = Image.createImage("/so10.png");

				santaAltImage1 = Image.createImage("/so1.png");
				santaAltImage2 = Image.createImage("/so2.png");
				santaAltImage3 = Image.createImage("/so3.png");
				santaAltImage4 = Image.createImage("/so4.png");
				santaAltImage5 = Image.createImage("/so5.png");
				santaAltImage6 = Image.createImage("/so6.png");
				santaAltImage7 = Image.createImage("/so7.png");
				santaAltImage8 = Image.createImage("/so8.png");
				santaAltImage9 = Image.createImage("/so9.png");
				santaAltImage10 = Image.createImage("/so10.png");

				santaImage1 = Image.createImage("/s11.png");
				santaImage2 = Image.createImage("/s22.png");
				santaImage3 = Image.createImage("/s33.png");
				santaShadow = Image.createImage("/santa-shadow.png");
				appleImage = Image.createImage("/apple.png");
				appleFireImage1 = Image.createImage("/applefire1.png");
				appleFireImage2 = Image.createImage("/applefire2.png");
				treeImage1 = Image.createImage("/tree1.png");
				this.treeImage2 = Image.createImage("/tree2.png");
				treeImage4 = Image.createImage("/tree4.png");
				treeImage3 = Image.createImage("/tree3.png");
				fenceImage1 = Image.createImage("/fence1.png");
				fenceImage2 = Image.createImage("/fence2.png");
				iceBoyImage1 = Image.createImage("/ice-boy1.png");
				iceBoyImage2 = Image.createImage("/ice-by2.png");
				snowBall = Image.createImage("/snow-ball.png");
				lifeBarImage = Image.createImage("/lifebar1.png");
				bulletHitImage = Image.createImage("/bulet_hit.png");
				// ---- Walk frames (second copy) ----
				for (int row = 0; row <= 3; row++) {
					for (int col = 0; col <= 2; col++) {
						// A second, separate set of the same twelve frames, loaded with the same
						// naming scheme as walkFrames.
						walkFramesBackup[row][col] = Image.createImage("/a" + row + "" + col + ".png");
					}
				}

				lifeBallImage = Image.createImage("/lifeball.png");
				lifeBall2Image = Image.createImage("/lifeball2.png");
			} catch (Exception e) {
			}

			// Read IDs and keys
			gameId = getAppProperty("gid");
			System.out.println("gameid=" + gameId);
			subscriberId = AuthStore.readSubscriberId();
			networkKey = AuthStore.readGameId();
			AuthStore.readUserName();

			// Start timer and set current display
			GameTimerTask timerTask = new GameTimerTask(this);
			// Runs the timer task at once and then every 80 ms on the Timer's own thread, so the
			// task and the UI share these fields from two threads.
			new Timer().schedule(timerTask, 0L, 80L);
			// gameScreen was built in initGame, so it can be shown here before the level data
			// below has been read.
			display.setCurrent(gameScreen);

			// Load level records
			try {
				// Reads the level store again in the same way as resetGame, here setting both
				// currentLevel and maxLevel from record 1.
				recordStore = RecordStore.openRecordStore("marijuanab1", true);
				byte[] buffer = new byte[1];
				for (int recordId = 1; recordId <= recordStore.getNumRecords(); recordId++) {
					if (recordStore.getRecordSize(recordId) > buffer.length) {
						buffer = new byte[recordStore.getRecordSize(recordId)];
					}
					int recordLength = recordStore.getRecord(recordId, buffer, 0);
					levelRecords[recordId - 1] = new String(buffer, 0, recordLength);
				}
				recordStore.closeRecordStore();
			} catch (Exception e) {
			}

			// Calculate max level from records
			try {
				if (levelRecords[0] != null) {
					currentLevel = Integer.parseInt(levelRecords[0]);
				} else {
					currentLevel = 1;
				}
				maxLevel = currentLevel;
				if (maxLevel == 0) {
					maxLevel = 1;
				}
			} catch (Exception e) {
				System.out.println("exception is here");
			}

			// Log current level
			System.out.println("Level from RMS: " + maxLevel);
			// Set only after every step above, including the ones whose failures the empty catches
			// swallow.
			started = true;
		}
	}

	public void pauseApp() {

	}

	/**
	 * Rewrites the level store so that it holds a single record: the larger of currentLevel and
	 * maxLevel as decimal text. For example, maxLevel 3 and currentLevel 5 store "5". If that
	 * value is above 9, no record is written and the next load falls back to level 1.
	 */
	public void destroyApp(boolean unconditional) {

	try {
		// Clear existing record store
		if (RecordStore.listRecordStores() != null) {
			// Deleting first and then adding means the new value always becomes record 1, the one
			// the loaders read.
			RecordStore.deleteRecordStore("marijuanab1");
		}

		// Open/create fresh record store
		recordStore = RecordStore.openRecordStore("marijuanab1", true);

		// Handle level update
		if (currentLevel > maxLevel && currentLevel <= 9) {
			byte[] levelBytes = Integer.toString(currentLevel).getBytes();
			recordStore.addRecord(levelBytes, 0, levelBytes.length);
			System.out.println("Level into RMS: " + (currentLevel + 1));
		} 
		else if (currentLevel <= maxLevel && maxLevel <= 9) {
			byte[] levelBytes = Integer.toString(maxLevel).getBytes();
			recordStore.addRecord(levelBytes, 0, levelBytes.length);
			System.out.println("Curr Level into RMS: " + maxLevel);
		}

		// Close cleanly
		recordStore.closeRecordStore();

	} catch (RecordStoreException e) {
	}
	}
}
