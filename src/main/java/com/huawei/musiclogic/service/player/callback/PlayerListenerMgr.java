/*
 * Fans each player event out to every registered IPlayerListener. Each public event method passes
 * a Runnable to UiThreadRunner.run, and that Runnable walks the listener list while holding the
 * list's own lock, so callbacks run in registration order. Registering or unregistering from
 * another thread waits until a dispatch in progress finishes. Event arguments are captured when
 * the event is raised, and they are passed to the listeners as the same objects.
 */
package com.huawei.musiclogic.service.player.callback;

import com.huawei.musiclogic.schedule.fundation.UiThreadRunner;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;

import java.util.ArrayList;
import java.util.List;

public final class PlayerListenerMgr {

    private static PlayerListenerMgr instance = new PlayerListenerMgr();

    /**
     * Guarded by its own monitor for every read and write. Null and duplicate entries are never
     * added, so each listener gets one call per event.
     */
    private List<IPlayerListener> playerUIListenerList = new ArrayList<IPlayerListener>();

    private PlayerListenerMgr(){
    }

    public static PlayerListenerMgr getInstance() {
        return instance;
    }

    /**
     * 注册播放器监听器（已注册或为空时忽略）
     */
    public void registerListener(final IPlayerListener playerUIListener) {
        synchronized (playerUIListenerList) {
            // contains compares with equals, so a listener equal to one already present is
            // ignored.
            if (playerUIListener != null && !playerUIListenerList.contains(playerUIListener)) {
                playerUIListenerList.add(playerUIListener);
            }
        }

    }

    public void unRegisterListener(final IPlayerListener playerUIListener) {
        synchronized (playerUIListenerList) {
            // Removing a listener that is absent, or null, leaves the list unchanged.
            playerUIListenerList.remove(playerUIListener);

        }
    }

    public void onPlayerNewSong(final MusicPlayInfo musicPlayInfo) {
        UiThreadRunner.run(new Runnable() {
            @Override
            public void run() {
                // A listener must not register or unregister from inside a callback: it already
                // holds this lock on the same thread, and changing the list during the for-each
                // loop throws ConcurrentModificationException.
                synchronized (playerUIListenerList) {
                    for (IPlayerListener pl : playerUIListenerList) {
                        pl.onPlayerNewSong(musicPlayInfo);
                    }
                }
            }
        });

    }

    public void onPlayStateChanged() {
        UiThreadRunner.run(new Runnable() {
            @Override
            public void run() {
                synchronized (playerUIListenerList) {

                    for (IPlayerListener pl : playerUIListenerList) {
                        pl.onPlayerStateChanged();
                    }

                }
            }
        });

    }

    /**
     * Carries no data; listeners must read the new position from the player themselves, for
     * example through IPlayerLogic.getCurProgressInfo.
     */
    public void onPlayerProgress() {
        UiThreadRunner.run(new Runnable() {
            @Override
            public void run() {
                synchronized (playerUIListenerList) {

                    for (IPlayerListener pl : playerUIListenerList) {
                        pl.onPlayerProgress();
                    }

                }
            }
        });

    }

    public void onPlayerSongComplete() {
        UiThreadRunner.run(new Runnable() {
            @Override
            public void run() {
                synchronized (playerUIListenerList) {
                    for (IPlayerListener pl : playerUIListenerList) {
                        pl.onPlayerSongComplete();
                    }
                }
            }
        });

    }

    /**
     * Both songs are forwarded without a null check, so listeners must accept whatever the caller
     * passes, null included.
     */
    public void onPlayerChange(final MusicPlayInfo preMusic, final MusicPlayInfo nextMusic) {
        UiThreadRunner.run(new Runnable() {
            @Override
            public void run() {
                synchronized (playerUIListenerList) {
                    // The loop has no try/catch, so a listener that throws stops delivery to the
                    // listeners registered after it.
                    for (IPlayerListener pl : playerUIListenerList) {
                        pl.onPlayerChange(preMusic, nextMusic);
                    }
                }
            }
        });

    }

    public void onPlaying(final MusicPlayInfo music) {
        UiThreadRunner.run(new Runnable() {
            @Override
            public void run() {
                synchronized (playerUIListenerList) {

                    for (IPlayerListener pl : playerUIListenerList) {
                        pl.onPlaying(music);
                    }
                }
            }
        });

    }

    public void onPlayerNotLogin() {
        UiThreadRunner.run(new Runnable() {
            @Override
            public void run() {
                synchronized (playerUIListenerList) {
                    for (IPlayerListener pl : playerUIListenerList) {
                        pl.onPlayerNotLogin();
                    }
                }
            }
        });

    }

    public void onPlayerNotOpenClub() {
        UiThreadRunner.run(new Runnable() {
            @Override
            public void run() {
                synchronized (playerUIListenerList) {
                    for (IPlayerListener pl : playerUIListenerList) {
                        pl.onPlayerNotOpenClub();
                    }
                }
            }
        });

    }

    /**
     * Every listener receives the same resultInfo object, so a change one listener makes to it is
     * seen by the listeners after it.
     */
    public void onGetUrlError(final CommonOutput resultInfo) {
        UiThreadRunner.run(new Runnable() {
            @Override
            public void run() {
                synchronized (playerUIListenerList) {
                    for (IPlayerListener pl : playerUIListenerList) {
                        pl.onGetUrlError(resultInfo);
                    }
                }
            }
        });

    }

    public void onNotStreamViaMobileNetwork() {
        UiThreadRunner.run(new Runnable() {
            @Override
            public void run() {
                synchronized (playerUIListenerList) {
                    for (IPlayerListener pl : playerUIListenerList) {
                        pl.onNotStreamViaMobileNetwork();
                    }
                }
            }
        });

    }

    public void onOnlineMusicViaNoNetwork() {
        UiThreadRunner.run(new Runnable() {
            @Override
            public void run() {
                synchronized (playerUIListenerList) {

                    for (IPlayerListener pl : playerUIListenerList) {
                        pl.onOnlineMusicViaNoNetwork();
                    }
                }
            }
        });

    }

    /**
     * The path is forwarded as given, null included.
     */
    public void onGetLyricFinish(final String lyricFilePath) {
        UiThreadRunner.run(new Runnable() {
            @Override
            public void run() {
                synchronized (playerUIListenerList) {
                    for (IPlayerListener pl : playerUIListenerList) {
                        pl.onGetLyricFinish(lyricFilePath);
                    }
                }
            }
        });

    }

    public void onNetworkRoaming() {
        UiThreadRunner.run(new Runnable() {
            @Override
            public void run() {
                synchronized (playerUIListenerList) {
                    for (IPlayerListener pl : playerUIListenerList) {
                        pl.onNetworkRoaming();
                    }
                }
            }
        });

    }

    /**
     * Like the other refusal events, this carries no argument, so listeners have to ask the player
     * for any details they need.
     */
    public void onPlayerNotOpenOnlineStreamingClub() {
        UiThreadRunner.run(new Runnable() {
            @Override
            public void run() {
                synchronized (playerUIListenerList) {
                    for (IPlayerListener pl : playerUIListenerList) {
                        pl.onPlayerNotOpenOnlineStreamingClub();
                    }
                }
            }
        });

    }

}
