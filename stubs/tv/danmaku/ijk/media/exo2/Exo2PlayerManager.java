// Stand-in for GSYVideoPlayer's ExoPlayer engine (tv.danmaku.ijk.media.exo2), which no registry
// serves: named only as the engine handed to PlayerFactory, which the stand-in player does not use.
package tv.danmaku.ijk.media.exo2;

/**
 * Empty here, while GSYVideoPlayer's class runs ExoPlayer playback.
 */
public class Exo2PlayerManager {
}
