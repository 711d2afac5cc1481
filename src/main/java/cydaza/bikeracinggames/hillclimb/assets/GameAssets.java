/*
 * Texture atlases and fonts are queued on the asset manager from AbstractAssets, while sounds and
 * music are created directly through Gdx.audio into static fields. Playback methods check the
 * SettingsManager sound or music flag before playing anything. loadAssets runs the load steps in a
 * fixed order, and the play and stop methods need it to have run, since the audio fields stay null
 * until loadSounds. releaseAssets disposes the audio and clears the shared instance.
 */
package cydaza.bikeracinggames.hillclimb.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.dalrarel.mtx.asset.AbstractAssets;
import com.dalrarel.mtx.managers.SettingsManager;

public class GameAssets extends AbstractAssets {

    //load some assets like images and fonts from asset manager
    public static float defaultVolume = 0.5f;

    /**
     * Lazily created shared instance; an object built with new elsewhere is not stored here.
     */
    private static GameAssets instance;

    public static GameAssets getInstance() {
        if (instance == null) {
            instance = new GameAssets();
        }
        return instance;
    }

    /**
     * Static, so every GameAssets object shares the same audio handles; each is null until
     * loadSounds runs.
     */
    public static Sound highSpeedSound;
    public static Sound quickSpeedSound;
    public static Sound buttonSound;//sound from buttons
    public static Sound coinsSound;

    public static Music burntMusic;
    public static Music energeticMusic;
    public static Music wrongWayMusic;


    /**
     * Atlases and fonts are only queued here, but sounds and music are created at once inside
     * loadSounds.
     */
    public void loadAssets() {
        loadAtlases();
        loadFonts();
        prepareOptional();
        loadSounds();
        prepareExtras();
        finishLoading();
    }

    public void finishLoading() {
    }


    public void loadAtlases() {
        getAssetManager().load("common/pack.atlas", TextureAtlas.class);
        getAssetManager().load("common/buttons.txt", TextureAtlas.class);
        getAssetManager().load("common/carshop.atlas", TextureAtlas.class);
        getAssetManager().load("common/shopmap.txt", TextureAtlas.class);
        getAssetManager().load("common/coins.txt", TextureAtlas.class);
        getAssetManager().load("common/gameover.txt", TextureAtlas.class);
    }

    public void prepareExtras() {
    }

    public void loadFonts() {
        getAssetManager().load("font/climbfont.fnt", BitmapFont.class);
        getAssetManager().load("font/climbfont2.fnt", BitmapFont.class);
    }

    public void prepareOptional() {

    }

    public void loadSounds() {
        // These bypass the asset manager, so disposing the manager does not free them;
        // releaseAssets must do it.
        highSpeedSound = Gdx.audio.newSound(Gdx.files.internal("sounds/highspeed.wav"));
        quickSpeedSound = Gdx.audio.newSound(Gdx.files.internal("sounds/quickspeed.wav"));

        burntMusic = Gdx.audio.newMusic(Gdx.files.internal("sounds/burnt.mp3"));
        energeticMusic = Gdx.audio.newMusic(Gdx.files.internal("sounds/energetic.mp3"));
        wrongWayMusic = Gdx.audio.newMusic(Gdx.files.internal("sounds/thewrongway.mp3"));

        buttonSound = Gdx.audio.newSound(Gdx.files.internal("sounds/buttonsound.mp3"));
        coinsSound = Gdx.audio.newSound(Gdx.files.internal("sounds/coins.wav"));
    }

    /**
     * Plays at full volume 1f only when the sound setting is on; with sound off the call does
     * nothing.
     */
    public void playCoinSound() {
        if (SettingsManager.isSoundOn()) {
            coinsSound.play(1f);
        }
    }

    public void playButtonSound() {
        if (SettingsManager.isSoundOn()) {
            buttonSound.play(1f);
        }
    }

    public void playSound(Sound sound) {
        if (SettingsManager.isSoundOn()) {
            sound.play(1f);
        }
    }

    /**
     * Does nothing if the primary track is already playing; otherwise every track is stopped first
     * so only one plays.
     */
    public void playPrimaryMusic() {
        if (!burntMusic.isPlaying()) {
            stopAllMusic();
            playMusic(burntMusic);
        }
    }

    /**
     * Alternates between the two other tracks: if energetic is playing it switches to wrong-way,
     * and the reverse. If neither is playing, one is chosen at random.
     */
    public void cycleMusic() {
        if (burntMusic.isPlaying()) {
            stopMusic(burntMusic);
        }
        if (energeticMusic.isPlaying()) {
            stopMusic(energeticMusic);
            playMusic(wrongWayMusic);
        } else if (wrongWayMusic.isPlaying()) {
            stopMusic(wrongWayMusic);
            playMusic(energeticMusic);
        } else {
            // play a random music
            if (MathUtils.random(1, 2) == 1) {
                playMusic(energeticMusic);
            } else {
                playMusic(wrongWayMusic);
            }
        }
    }

    /**
     * When music is off nothing starts, so a track stopped in cycleMusic leaves silence; tracks
     * loop at volume 0.2.
     */
    private void playMusic(Music music) {
        if (SettingsManager.isMusicOn()) {
            music.setLooping(true);
            music.setVolume(0.2f);
            music.play();
        }
    }

    private void stopMusic(Music music) {
        music.stop();
    }

    /**
     * Stops tracks whatever the music setting is, so turning music off can still silence them.
     */
    public void stopAllMusic() {
        if (burntMusic.isPlaying()) {
            burntMusic.stop();
        }
        if (energeticMusic.isPlaying()) {
            energeticMusic.stop();
        }
        if (wrongWayMusic.isPlaying()) {
            wrongWayMusic.stop();
        }
    }

    @Override
    public void error(AssetDescriptor asset, Throwable throwable) {
    }


    /**
     * Disposes all seven audio objects; the static fields still point at them, so no play method
     * may be called until loadSounds runs again.
     */
    public void releaseAssets() {
        // Sounds and music are not tracked by the asset manager, so they are disposed here.
        highSpeedSound.dispose();
        quickSpeedSound.dispose();
        buttonSound.dispose();
        coinsSound.dispose();
        burntMusic.dispose();
        energeticMusic.dispose();
        wrongWayMusic.dispose();
        //release the instance to create a new
        instance = null;
        //call the garbage collector
        System.gc();
        System.gc();
        System.gc();
        System.gc();
        System.gc();
    }
}
