package com.dalrarel.mtx.screen;

import com.dalrarel.mtx.game.AbstractGame;

/**
 * A screen that sets up its loading view once and counts the seconds it has been rendered.
 */
public abstract class AbstractScreenLoading extends AbstractScreen {

    private float loadingTime;
    private float secondsTime;

    public AbstractScreenLoading(AbstractGame game, String screenName) {
        super(game, screenName);
        setUpLoading();
    }

    public abstract void setUpLoading();

    @Override
    public void render(float delta) {
        secondsTime += delta;
        super.render(delta);
    }

    public float getLoadingTime() {
        return loadingTime;
    }

    public void setLoadingTime(float loadingTime) {
        this.loadingTime = loadingTime;
    }

    public float getSecondsTime() {
        return secondsTime;
    }
}
