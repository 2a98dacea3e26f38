// Stand-in for GSYVideoPlayer's ExoPlayer cache (tv.danmaku.ijk.media.exo2), which no registry
// serves: named only as the cache handed to CacheFactory, which the stand-in player does not use.
package tv.danmaku.ijk.media.exo2;

/**
 * Empty here, while GSYVideoPlayer's class manages ExoPlayer's media cache.
 */
public class ExoPlayerCacheManager {
}
