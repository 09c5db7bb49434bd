/**
 * Built at the start of a game and when stages 4 and 7 load their layout. The stage data itself
 * is set by the callers; nothing is handed in or read back.
 */
final class StageLoader
{
}
