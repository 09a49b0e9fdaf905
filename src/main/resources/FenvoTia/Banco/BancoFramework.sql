-- Cria o banco BancoFramework no diretório de trabalho (ou em derby.system.home)
connect 'jdbc:derby:BancoFramework;create=true';

create table objetos (
    cod_obj integer not null primary key,
    tipo varchar(100),
    descricao varchar(255),
    imagem varchar(255)
);

create table aplicacoes (
    cod_apli integer not null primary key,
    cod_orgao integer,
    cod_instr_med integer,
    descricao varchar(255),
    colisao varchar(100),
    deformacao varchar(100),
    estereoscopia varchar(100),
    org_escala_x double, org_escala_y double, org_escala_z double,
    org_translacao_x double, org_translacao_y double, org_translacao_z double,
    org_rotacao_x double, org_rotacao_y double, org_rotacao_z double, org_rotacao_ang double,
    instr_escala_x double, instr_escala_y double, instr_escala_z double,
    instr_translacao_x double, instr_translacao_y double, instr_translacao_z double,
    instr_rotacao_x double, instr_rotacao_y double, instr_rotacao_z double, instr_rotacao_ang double,
    def_forca_x double, def_forca_y double, def_forca_z double,
    def_massa double, def_damping double, def_const_mola double,
    col_dist_euclm double,
    est_paralaxe double
);

disconnect;
