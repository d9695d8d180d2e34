package com.jalbero.tasks.model;

public interface IGameUser {
}
