package brasaria.android.voice;

/**
 * XF:讯飞      BD:百度
 *
 */
public enum Brasaria_Voice_Type {
/**
 * Reordering these constants changes their ordinal() values.
 */
XF,BD;
}
