/*
 * Holds one goal video: its server id, title, video code and like count, plus a liked flag that
 * only this app sets. The flag starts false and is set only by likeVideo, with no way to clear it;
 * likeVideo does not change numeroLikes.
 */
package com.zalvitec.appgoals;

public class VideoGolModel {

    private int idGol;
    private String titulo;
    private String codVideo;
    /**
     * Not among the constructor arguments, so every new model starts unliked.
     */
    private boolean liked = false;
    private int numeroLikes;

    public VideoGolModel(int idGol, String titulo, String codVideo, int numeroLikes){
        this.idGol = idGol;
        this.titulo = titulo;
        this.codVideo = codVideo;
        this.numeroLikes = numeroLikes;
    }

    public void likeVideo(){
        liked = true;
    }

    public boolean isLiked(){
        return this.liked;
    }

    public int getIdGol() {
        return idGol;
    }

    public void setIdGol(int idGol) {
        this.idGol = idGol;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getCodVideo() {
        return codVideo;
    }

    public void setCodVideo(String codVideo) {
        this.codVideo = codVideo;
    }

    public int getNumeroLikes() {
        return numeroLikes;
    }

    public void setNumeroLikes(int numeroLikes) {
        this.numeroLikes = numeroLikes;
    }

    /**
     * Label for the like count. For example, 12 gives "12 Likes" and 1 gives "1 Likes", while zero
     * or a negative count gives an empty string.
     */
    public String getStringLikes() {
        return (numeroLikes > 0 ? (numeroLikes + " Likes") : "");
    }
}
