package FenvaTor.Rib.Animation;

/**
 * Held by the Rman window; it has no members yet.
 */
public class MultiFramer
{
}
