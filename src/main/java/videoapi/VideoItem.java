/*
 * Extends the matched video item with the API id used for episode lookups, and reuses the season
 * accessors to hold the selected play url.
 */
package videoapi;

public class VideoItem extends video.match.VideoItem {
  private String selectedUrl = null;
  private String videoId = null;

  public VideoItem(
    String videoTitle,String videoGenre,String videoLanguage,String videoDate,String videoDuration,
    String poseterUrl,String videoUrl,String videoReleaseDate,String videoDescription,String videoId){
    super(videoTitle,videoGenre,videoLanguage,videoDate,videoDuration,poseterUrl,videoUrl,videoReleaseDate,videoDescription);
    this.videoId = videoId;
  }

  /**
   * PlaylistLoader passes this value to findSiteConfig; it is null until setSeason is called.
   */
  @Override
  public String getSeason()            { return selectedUrl; }
  @Override
  public void setSeason(String s )     { this.selectedUrl = s; }
  public String getVideoId() { return videoId; }

}
