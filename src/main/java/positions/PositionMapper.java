package positions;

/** Maps a row's adapter position to the position of its item in the underlying list. */
public interface PositionMapper {
    int mapPosition(int adapterPosition);
}
